/*
 * Answers whether a member carries an annotation by looking the name up in the set given at
 * construction; each Annotations view reads that same set.
 */
package app.members

import app.names.DeclarationName

/** A member of a deserialized class, with the names of the annotations it carries. */
class MemberDescriptor(private val annotationNames: Set<DeclarationName>) {

    fun getAnnotations() = Annotations()

    inner class Annotations {
        fun hasAnnotation(name: DeclarationName) = name in annotationNames
    }
}
