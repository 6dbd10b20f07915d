// Stand-in for kotlinx.coroutines' obfuscated CancellableContinuation (F6.f_2).
package F6

import kotlin.coroutines.Continuation

interface f_2 : Continuation<Any?> {
    /** ≈ cancel. */
    fun i(cause: Throwable?): Boolean
}
