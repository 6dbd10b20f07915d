package app.text

object TextUtil : kotlin.text.b_2() {

    /**
     * Returns a string containing all but the first [n] characters from this string,
     * or the empty string if this string is shorter than [n] characters.
     *
     * If this string has fewer than [n] characters, an empty string is returned.
     */
    @JvmStatic
    public fun drop(n: Int, str: String): String {
        // A negative n throws IllegalArgumentException. An n past the end is clamped, so drop(5,
        // "abc") gives "".
        require(n >= 0) { androidx.work.impl.model.b_2.h(n, "Requested character count ", " is less than zero.") }
        val strLen = str.length
        return str.substring(n.let { if (it > strLen) strLen else it })
    }

    /**
     * Returns a string containing the first [n] characters from this string,
     * or the entire string if this string is shorter than [n] characters.
     *
     * If this string has fewer than [n] characters, all of it is returned.
     */
    @JvmStatic
    public fun take(n: Int, str: String): String {
        require(n >= 0) { androidx.work.impl.model.b_2.h(n, "Requested character count ", " is less than zero.") }
        val strLen = str.length
        // Clamped the same way: take(5, "abc") gives "abc" and take(2, "abc") gives "ab".
        return str.substring(0, n.let { if (it > strLen) strLen else it })
    }
}
