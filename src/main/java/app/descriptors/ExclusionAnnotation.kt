/*
 * Holds the fully qualified name of the platform-dependence annotation as a DeclarationName, made
 * once when the object is first used.
 */
package app.descriptors

import app.names.DeclarationName

/** The annotation that marks a member as available only on some platforms. */
object ExclusionAnnotation {
    val NAME = DeclarationName("kotlin.internal.PlatformDependent")
}
