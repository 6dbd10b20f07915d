/*
 * Reports no functions, supertypes, constructors or function names for any class descriptor, so it
 * contributes no members. It also filters members, with the result chosen by mode. The companion
 * holds three shared instances with modes 0, 1 and 2.
 */
package app.descriptors

import app.members.MemberDescriptor
import app.names.DeclarationName

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.b_2

class EmptyMemberProvider(@JvmField val mode: Int) : ClassPartsProvider, DeclarationFilter {

    override fun getFunctions(name: DeclarationName, classDescriptor: b_2): Collection<Nothing> {
        return emptyList()
    }

    override fun getSupertypes(classDescriptor: b_2): Collection<Nothing> {
        return emptyList()
    }

    override fun getConstructors(classDescriptor: b_2): Collection<Nothing> {
        return emptyList()
    }

    override fun getFunctionNames(classDescriptor: b_2): Collection<Nothing> {
        return emptyList()
    }

    // Mode 1 accepts every member; the other modes reject members carrying the exclusion annotation
    override fun isAvailable(classDescriptor: b_2, member: MemberDescriptor): Boolean {
        return when (mode) {
            1 -> true
            else -> !member.getAnnotations().hasAnnotation(ExclusionAnnotation.NAME)
        }
    }

    companion object {
        /**
         * EMPTY_FUNCTIONS and EMPTY_SUPERTYPES filter identically, and only EMPTY_PROPERTIES, with
         * mode 1, filters differently.
         */
        @JvmField
        val EMPTY_FUNCTIONS = EmptyMemberProvider(0)

        @JvmField
        val EMPTY_PROPERTIES = EmptyMemberProvider(1)

        @JvmField
        val EMPTY_SUPERTYPES = EmptyMemberProvider(2)
    }
}
