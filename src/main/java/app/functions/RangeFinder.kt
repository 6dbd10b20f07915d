package app.functions

/** Finds the next delimiter at or after an index: its start and length, or null when none is left. */
typealias RangeFinder = (input: CharSequence, startIndex: Int) -> Pair<Int, Int>?
