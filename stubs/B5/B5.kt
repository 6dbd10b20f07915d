// Stand-ins for kotlin-reflect's obfuscated ClassifierDescriptor (Classifier) and ClassDescriptor (e_2).
package B5

interface Classifier {
    /** ≈ getOriginal. */
    fun a(): Classifier
}

interface e_2 : Classifier {
    /** ≈ getTypeConstructor. */
    fun x(): r6.TypeConstructor
}
