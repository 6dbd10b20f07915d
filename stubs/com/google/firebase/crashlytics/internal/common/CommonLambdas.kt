// Stand-ins for Crashlytics' SessionReportingCoordinator and Utils (firebase-crashlytics is not on the class path); b is each one's synthetic lambda.
package com.google.firebase.crashlytics.internal.common

import app.tasks.PendingTask
import java.util.concurrent.CountDownLatch

class SessionReportingCoordinator(val pendingReports: MutableCollection<Any?>) {
    companion object {
        /** A report was sent (or not): a sent one is no longer pending. */
        @JvmStatic
        fun b(coordinator: SessionReportingCoordinator, task: PendingTask): Any? {
            if (!task.isSuccessful) {
                return false
            }
            coordinator.pendingReports.remove(task.result)
            return true
        }
    }
}

object Utils {
    /** The awaited task is done. */
    @JvmStatic
    fun b(latch: CountDownLatch, task: PendingTask): Any? {
        latch.countDown()
        return null
    }
}
