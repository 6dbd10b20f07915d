/*
 * Four lookups on a deserialized class descriptor. They return the functions of one name, the
 * supertypes, the constructors and the function names a platform contributes, each as an untyped
 * collection.
 */
package app.descriptors

import app.names.DeclarationName
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.b_2

/** Members a platform adds to a deserialized class beyond those it declares. */
interface ClassPartsProvider {
    fun getFunctions(name: DeclarationName, classDescriptor: b_2): Collection<*>
    fun getSupertypes(classDescriptor: b_2): Collection<*>
    fun getConstructors(classDescriptor: b_2): Collection<*>
    fun getFunctionNames(classDescriptor: b_2): Collection<*>
}
