package app.metrics

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/**
 * The events dropped per log source between [windowStartMs] and [windowEndMs] (≈ ClientMetrics).
 */
class MetricsSnapshot(val windowStartMs: Long, val windowEndMs: Long, val dropped: Map<Any, List<LogEventDropped>>) {
    companion object {
        val DEFAULT = MetricsSnapshot(0, 0, emptyMap())
    }
}
