/*
 * One check that, given a deserialized class and one of its members, answers whether this platform
 * may use that member.
 */
package app.descriptors

import app.members.MemberDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.b_2

/** Decides whether a member of a deserialized class is available on this platform. */
interface DeclarationFilter {
    fun isAvailable(classDescriptor: b_2, member: MemberDescriptor): Boolean
}
