/*
 * Checks TextUtil.drop and take: a count past the length gives empty or the whole text, and a
 * negative count throws IllegalArgumentException naming the count.
 */
package app.text

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextUtilTest {
    @Test
    fun dropAndTakeClampToTheLengthAndRejectNegativeCounts() {
        assertEquals(listOf("cd", "", "ab", "abc"),
            listOf(TextUtil.drop(2, "abcd"), TextUtil.drop(5, "abc"), TextUtil.take(2, "abcd"), TextUtil.take(5, "abc")))
        for (f in listOf(TextUtil::drop, TextUtil::take)) {
            val e = assertThrows(IllegalArgumentException::class.java) { f(-1, "abc") }
            assertEquals("Requested character count -1 is less than zero.", e.message)
        }
    }
}
