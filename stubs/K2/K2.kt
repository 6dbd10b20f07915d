// Stand-in for androidx.core's obfuscated Preconditions (K2.y_2).
package K2

object y_2 {
    /** ≈ checkNotNull. */
    @JvmStatic
    fun e(reference: Any?, message: String) {
        if (reference == null) {
            throw NullPointerException(message)
        }
    }

    /** ≈ checkState, with the arguments swapped. */
    @JvmStatic
    fun f(message: String, expression: Boolean) {
        check(expression) { message }
    }
}
