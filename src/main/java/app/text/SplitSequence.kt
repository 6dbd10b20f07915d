/*
 * A sequence of IntRange values over input; each iterator call builds a new SplitIterator from
 * this sequence's stored input, start index, limit and finder.
 */
package app.text

import app.functions.RangeFinder
import app.sequences.LazySequence

class SplitSequence(val input: CharSequence, val startIndex: Int, val limit: Int, val finder: RangeFinder) : LazySequence<IntRange> {

    override fun iterator(): Iterator<IntRange> {
        return SplitIterator(this)
    }
}
