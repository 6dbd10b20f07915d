package app.resolver

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Starts the work that completes a future (≈ CallbackToFutureAdapter.Resolver). */
interface CompleterResolver {
    /** Returns a label of the work, for the future's toString. */
    fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any?
}
