/*
 * Declares the pieces of event-upload scheduling: a metrics-upload task and a pending-contexts
 * task that each hold the event store, and a single-method scheduler that the latter is given.
 */
package app.scheduling

import app.contexts.DeliveryContext
import app.eventstore.EventStore

/** Uploads the client metrics of [store]. */
class MetricsUploadTask(val store: EventStore)

/** Schedules the upload of a context's events (≈ WorkScheduler). */
fun interface ContextScheduler {
    fun schedule(context: DeliveryContext, attempt: Int, force: Boolean)
}

/** Makes sure every context with events in [store] is scheduled (≈ WorkInitializer). */
class PendingContextsTask(val store: EventStore, val scheduler: ContextScheduler)
