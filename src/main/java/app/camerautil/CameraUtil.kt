/*
 * Three small helpers: a debug-level logcat writer, an executor that runs each task in place, and
 * a guard that the caller is on the main thread.
 */
package app.camerautil

import android.os.Looper
import android.util.Log
import java.util.concurrent.Executor

object CameraLog {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

object ExecutorSource {
    /** An executor that runs each task at once on the calling thread. */
    fun get(): Executor = Executor { it.run() }
}

object ThreadChecks {
    fun check() {
        // Throws IllegalStateException off the main thread; a thread without a Looper gets null
        // here and fails the check too.
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}
