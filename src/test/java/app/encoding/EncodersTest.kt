/*
 * Checks that first touching EtaEncoder.INSTANCE registers seven field descriptors with tags 1 to
 * 7, all of FieldDescriptor type and default mode. Only entries added after the count taken before
 * are compared, so earlier registrations don't affect the result.
 */
package app.encoding

import com.google.android.gms.internal.mlkit_vision_common.zzah
import config.ConfigRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncodersTest {
    @Test
    fun loadingAnEncoderRegistersOneDescriptorPerTag() {
        val before = ConfigRegistry.registered().size
        EtaEncoder.INSTANCE
        val added = ConfigRegistry.registered().drop(before)
        assertEquals((1..7).toList(), added.map { it.tag })
        assertTrue(added.all { it.type == FieldDescriptor::class.java && it.mode == zzah.DEFAULT })
    }
}
