/*
 * Checks that SplitSequence finds ranges lazily, calling the search only when next is asked for.
 * It also checks that a start index and a limit on the number of parts are honoured.
 */
package app.text

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplitSequenceTest {
    private var searches = 0

    private fun split(s: String, start: Int, limit: Int): List<String> {
        // The search returns the comma's index with a length of 1, or null when none is left;
        // searches counts each call.
        val seq = SplitSequence(s, start, limit) { input, i -> searches++; input.indexOf(',', i).takeIf { it >= 0 }?.let { it to 1 } }
        return seq.iterator().asSequence().map { s.substring(it) }.toList()
    }

    @Test
    fun rangesAreFoundOneAtATimeUpToTheLimit() {
        val it = SplitSequence("a,b", 0, 0) { _, _ -> searches++; 1 to 1 }.iterator()
        assertEquals(0, searches)
        assertEquals(0..0, it.next())
        assertEquals(1, searches)
        assertEquals(listOf("a", "b", "", "c"), split("a,b,,c", 0, 0))
        // Limit 2 keeps everything after the first comma, b,,c, as the last part.
        assertEquals(listOf("a", "b,,c"), split("a,b,,c", 0, 2))
        assertEquals(listOf("b", "", "c"), split("a,b,,c", 2, 0))
    }
}
