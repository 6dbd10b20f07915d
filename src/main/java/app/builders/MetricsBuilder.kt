/*
 * Holds the lists of dropped events per source and wraps them into a MetricsSnapshot on build.
 * dropped starts as an empty map, so building before any assignment gives a snapshot with no
 * dropped events.
 */
package app.builders

import app.metrics.MetricsSnapshot
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/** Collects a [MetricsSnapshot]; [kind] is the builder kind its callers give (13: client metrics). */
class MetricsBuilder(val kind: Int) {
    var dropped: Map<Any, List<LogEventDropped>> = emptyMap()

    fun build() = MetricsSnapshot(dropped)
}
