/*
 * Future helpers. AsyncTransform maps a value to a future. propagate forwards one future's result,
 * failure or cancellation into a CallbackToFutureAdapter completer.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.future.ListenableResult
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/** Maps a value to a future (≈ AsyncFunction). */
interface AsyncTransform {
    fun apply(o: Any?): ListenableResult
}

object FutureChains {
    /**
     * Completes [completer] with the outcome of [input] once it is done, on [executor]. With
     * [propagateCancellation], cancelling the completer's future cancels [input] too.
     */
    fun propagate(
        propagateCancellation: Boolean,
        input: ListenableResult,
        completer: CallbackToFutureAdapter.Completer<Any?>,
        executor: Executor
    ) {
        input.addListener({
            try {
                // The listener runs only once input is done, so get returns at once.
                completer.set(input.get())
            } catch (e: ExecutionException) {
                // Unwraps the ExecutionException, so the completer fails with the original
                // exception.
                completer.setException(e.cause ?: e)
            } catch (e: CancellationException) {
                completer.setCancelled()
            }
        }, executor)
        if (propagateCancellation) {
            // Runs on the cancelling thread and interrupts input if it is still running.
            completer.addCancellationListener({ input.cancel(true) }, Executor { it.run() })
        }
    }
}
