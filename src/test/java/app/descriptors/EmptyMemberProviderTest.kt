/*
 * Checks the three shared EmptyMemberProvider instances. Every lookup returns nothing, and a
 * member without annotations is always available. A member carrying ExclusionAnnotation.NAME is
 * available only for the instance whose mode is 1.
 */
package app.descriptors

import app.members.MemberDescriptor
import app.names.DeclarationName
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.b_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmptyMemberProviderTest {
    @Test
    fun lookupsAreEmptyAndOnlyModeOneKeepsPlatformDependentMembers() {
        val cls = b_2()
        val marked = MemberDescriptor(setOf(ExclusionAnnotation.NAME))
        val plain = MemberDescriptor(emptySet())
        for (p in listOf(EmptyMemberProvider.EMPTY_FUNCTIONS, EmptyMemberProvider.EMPTY_PROPERTIES, EmptyMemberProvider.EMPTY_SUPERTYPES)) {
            // The four lookups are joined with + so one isEmpty check covers them all.
            val found = p.getFunctions(DeclarationName("f"), cls) + p.getSupertypes(cls) + p.getConstructors(cls) + p.getFunctionNames(cls)
            assertTrue(found.isEmpty())
            assertTrue(p.isAvailable(cls, plain))
            assertEquals(p.mode == 1, p.isAvailable(cls, marked))
        }
    }
}
