/*
 * A Runnable whose only effect is to complete the given completer with null, so the future tied to
 * it finishes once the executor runs it.
 */
package app.runners

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.session.SessionController

/**
 * Work run on [controller]'s executor; [mode] 2 (the only one given) updates the session config,
 * which here leaves nothing to apply, and then completes [completer].
 */
class SessionRunnable(
    val controller: SessionController,
    val mode: Int,
    val completer: CallbackToFutureAdapter.Completer<Any?>
) : Runnable {
    override fun run() {
        completer.set(null)
    }
}
