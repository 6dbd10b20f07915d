/*
 * Turns a cursor of dropped-event counts into a metrics object. Each row becomes a LogEventDropped
 * appended to its log source's list in the shared map. The whole map is then set on the builder,
 * which builds the result. The map is filled in place, so lists already in it are kept and
 * extended.
 */
package app.pipeline

import android.database.Cursor
import app.builders.MetricsBuilder
import app.eventstore.CursorFunction
import app.eventstore.EventStore
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/**
 * Reads rows of (log_source, reason, events_dropped_count) into [map] (log source → its
 * [LogEventDropped]s) and builds the metrics from them. [kind] is the function kind its callers
 * give (7: client metrics).
 */
class SwitchFunction(
    val store: EventStore,
    val map: HashMap<Any, Any>,
    val builder: MetricsBuilder,
    val kind: Int
) : CursorFunction {

    @Suppress("UNCHECKED_CAST")
    override fun applyValue(o: Any?): Any? {
        val cursor = o as Cursor
        while (cursor.moveToNext()) {
            // A reason number that no entry carries falls back to REASON_UNKNOWN instead of
            // failing the row.
            val reason = LogEventDropped.Reason.values().firstOrNull { it.number == cursor.getInt(1) }
                ?: LogEventDropped.Reason.REASON_UNKNOWN
            // Column 0 is the log source. The first row of a source creates its list, and later
            // rows of the same source append to it.
            val list = map.getOrPut(cursor.getString(0)) { ArrayList<LogEventDropped>() } as MutableList<LogEventDropped>
            list.add(LogEventDropped.newBuilder().setReason(reason).setEventsDroppedCount(cursor.getLong(2)).build())
        }
        // The cast relies on every value in the map being such a list, which holds for entries
        // this method adds.
        builder.dropped = map as Map<Any, List<LogEventDropped>>
        return builder.build()
    }
}
