// Stand-ins for kotlin-reflect's obfuscated KotlinType (w_2) and TypeConstructor.
package r6

interface TypeConstructor {
    /** ≈ getSupertypes. */
    fun d(): Collection<w_2>

    /** ≈ getDeclarationDescriptor. */
    fun c(): B5.Classifier?
}

fun interface w_2 {
    /** ≈ getConstructor. */
    fun F(): TypeConstructor
}
