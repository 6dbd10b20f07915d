/*
 * Splits text lazily into index ranges. Each hasNext computes at most one range, asking the
 * sequence's finder for the next delimiter from the search position. next hands that range out and
 * marks it consumed. The last range runs from the last delimiter's end to the end of the input.
 */
package app.text

/**
 * Yields the ranges between the delimiters the sequence's finder reports, searching only when asked.
 * With a positive limit, the limit-th range takes the rest of the input.
 */
class SplitIterator(private val sequence: SplitSequence) : Iterator<IntRange> {
    private var state = -1 // -1: not computed, 0: done, 1: nextItem ready
    private var currentStart = sequence.startIndex.coerceIn(0, sequence.input.length)
    private var searchIndex = currentStart
    private var nextItem: IntRange? = null
    private var counter = 0

    private fun calcNext() {
        val input = sequence.input
        if (searchIndex < 0) {
            state = 0
            return
        }
        // The counter counts ranges computed so far. With limit 2, the first call searches and the
        // second skips the finder, so the second range takes the rest. A search position past the
        // end also ends the split.
        val match = if (sequence.limit > 0 && ++counter >= sequence.limit || searchIndex > input.length) {
            null
        } else {
            sequence.finder(input, searchIndex)
        }
        if (match == null) {
            // This range is empty when a delimiter ended the input: "a," split on commas gives
            // 0..0 and then the empty 2..1.
            nextItem = currentStart..input.lastIndex
            // A negative search index makes the next calcNext report done.
            searchIndex = -1
        } else {
            val (index, length) = match
            nextItem = currentStart until index
            currentStart = index + length
            // An empty match would be found again at the same spot, so the search moves one past
            // it. Example: a zero-length match at 3 sets currentStart to 3 and the next search
            // starts at 4.
            searchIndex = currentStart + if (length == 0) 1 else 0
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) calcNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (!hasNext()) throw NoSuchElementException()
        state = -1
        return nextItem!!
    }
}
