/*
 * SQLite store in transport_events.db. It holds events waiting to be sent and their transport
 * contexts; each event row points at a transport_contexts row. It also holds drop counts per
 * source and reason, and the time of the last metrics upload. recordDropped maintains the drop
 * counts, and readCursor runs a reading function and then closes the cursor.
 */
package app.eventstore

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.time.Clock

/** Reports on dropped events (≈ ClientHealthMetricsStore). */
interface ClientMetricsSource

/** Removes events that are too old to send. */
interface EventCleaner

/** Reads a cursor (≈ SQLiteEventStore.Function<Cursor, T>). */
interface CursorFunction {
    fun applyValue(o: Any?): Any?
}

/** How long events are kept. */
class EventStoreConfig(val eventCleanUpAgeMs: Long)

/**
 * The events waiting to be sent, their transport contexts and the counts of dropped events
 * (≈ SQLiteEventStore).
 */
class EventStore(context: Context, val clock: Clock, val config: EventStoreConfig) :
    SQLiteOpenHelper(context, "transport_events.db", null, 1), ClientMetricsSource, EventCleaner {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)")
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL REFERENCES transport_contexts(_id), " +
                "transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, " +
                "events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))"
        )
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
        // One row seeded with the creation time, so the last upload time has a value before any
        // upload happens.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(clock.getTime()))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Always the writable database, for reads as well as writes.
     */
    fun getDatabase(): SQLiteDatabase = writableDatabase

    /** Adds [count] to the events of [transport] dropped for [reason]. */
    fun recordDropped(count: Int, reason: LogEventDropped.Reason, transport: String) {
        val db = getDatabase()
        val updated = db.compileStatement(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?"
        ).use {
            // All three values are bound as text. SQLite converts the count in the addition, and
            // the reason when it is compared with the integer column.
            it.bindAllArgsAsStrings(arrayOf(count.toString(), transport, reason.number.toString()))
            it.executeUpdateDelete()
        }
        // No row matched this source and reason, so one is inserted. The (log_source, reason)
        // primary key keeps one row per pair: dropping 3 and then 2 events for the same pair gives
        // 3, then 5.
        if (updated == 0) {
            db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?)", arrayOf<Any>(transport, reason.number, count))
        }
    }

    companion object {
        /** Runs [function] on [cursor] and closes it. */
        fun readCursor(cursor: Cursor, function: CursorFunction): Any? {
            try {
                return function.applyValue(cursor)
            } finally {
                // The cursor is closed even when function throws.
                cursor.close()
            }
        }
    }
}
