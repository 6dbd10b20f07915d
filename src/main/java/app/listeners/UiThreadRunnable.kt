/*
 * Wraps one call as a Runnable: each run passes the current uptime in milliseconds to a
 * ClipboardCopier of case 1, on whatever thread runs it.
 */
package app.listeners

import android.os.SystemClock
import com.belvetec.ang.ui.MainActivity

/** The main screen's periodic refresh on the UI thread: each tick reloads the server list. */
class UiThreadRunnable(val activity: MainActivity, val mode: Int) : Runnable {
    override fun run() {
        ClipboardCopier(activity, 1).accept(SystemClock.uptimeMillis())
    }
}
