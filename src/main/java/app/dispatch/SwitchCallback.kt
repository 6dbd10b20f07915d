/*
 * Routes many unrelated callback interfaces through one class: each instance holds a target object
 * and an integer kind, and each interface method switches on kind to pick a branch, casting target
 * to the type that branch expects. The caller must pair each kind with a target of the matching
 * type, or the cast throws ClassCastException. Methods with only one branch ignore kind. The
 * branches build components, hand deferred values on, maintain the event-store database, wire
 * camera images and futures, and load fetched HTML into a WebView. The event cleanup in execute
 * builds a second instance with kind 25 so that applyValue's cursor branch reads its query.
 */
package app.dispatch

import android.content.Context
import android.database.Cursor
import android.util.Base64
import android.util.Log
import android.util.Size
import android.webkit.WebView
import android.widget.Toast

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

import app.bridge.AgentSource
import app.builders.MetricsBuilder
import app.camerautil.CameraLog
import app.camerautil.ExecutorSource
import app.camerautil.ThreadChecks
import app.components.ComponentSource
import app.components.InstanceFactory
import app.components.QualifiedKey
import app.container.ScopedComponentSource
import app.contexts.DeliveryContext
import app.deferred.DeferredCallback
import app.deferred.DeferredValue
import app.eventstore.ClientMetricsSource
import app.eventstore.CursorFunction
import app.eventstore.EventCleaner
import app.eventstore.EventStore
import app.future.ListenableResult
import app.futures.AsyncTransform
import app.futures.FutureChains
import app.guard.CriticalWork
import app.heartbeat.ConfigHolder
import app.heartbeat.HeartbeatTracker
import app.imagereader.ImageAvailableListener
import app.imagereader.ImageSource
import app.installations.AppIdentity
import app.metrics.MetricsSnapshot
import app.pipeline.OutputConfig
import app.pipeline.ProcessedSurface
import app.pipeline.SurfaceFutureHolder
import app.pipeline.SurfaceOutputHandle
import app.pipeline.SwitchFunction
import app.preview.TextureViewSurface
import app.priority.PriorityMapper
import app.resolver.CompleterResolver
import app.runners.SessionRunnable
import app.scheduling.MetricsUploadTask
import app.scheduling.PendingContextsTask
import app.selection.KeySelector
import app.session.SessionController
import app.sessions.SessionEncoders
import app.sessions.SessionEvent
import app.tasks.FailureListener
import app.tasks.PendingTask
import app.tasks.SuccessListener
import app.tasks.TaskContinuation
import app.text.CharsetDefaults
import app.transport.PayloadTransformer

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.belvetec.ang.FCMService
import com.belvetec.ang.R
import com.belvetec.ang.ui.ActivityRemotePage
import com.belvetec.ang.ui.SettingsActivity

import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.TrackingController
import io.github.g00fy2.quickie.QRCodeAnalyzer

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared callback whose behaviour in each interface method is selected by [kind].
 */
class SwitchCallback(val target: Any?, val kind: Int) : FrameAnalyzer, ImageAvailableListener, Response.ErrorListener,
    CompleterResolver, InstanceFactory, Response.Listener<Any>, TransformationListener, AsyncTransform,
    DeferredCallback, TaskContinuation, PayloadTransformer, CriticalWork, CursorFunction,
    Branch.BranchReferralInitListener, SuccessListener, FailureListener {

    /**
     * Kind 6 returns target unchanged, so every request gets the same instance. Kind 14 builds a
     * fresh object from dependencies looked up in the container. Any other kind passes target and
     * the container to a static helper.
     */
    override fun create(c: ComponentSource): Any? {
        when (kind) {
            6 -> return target
            14 -> {
                val container = c as ScopedComponentSource
                val context = container.get(Context::class.java) as Context
                // Only the storage key of the identity is passed on, not the identity object.
                val id = (container.get(AppIdentity::class.java) as AppIdentity).storageKey()
                val config = container.setOf(ConfigHolder::class.java)
                val agentProvider = container.getProvider(AgentSource::class.java)
                // Here target is a qualified key and not a value. It selects which Executor the
                // container returns.
                val provider = container.getQualified(target as QualifiedKey) as Executor
                return HeartbeatTracker(context, id, config, agentProvider, provider)
            }
            else -> return CrashlyticsRegistrar.a(target as CrashlyticsRegistrar, c as ScopedComponentSource)
        }
    }

    /**
     * Kind 16 and all other kinds pass the deferred value to different static helpers, with target
     * cast to a different type in each branch.
     */
    override fun onRemoteConfig(deferred: DeferredValue) {
        when (kind) {
            16 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, deferred)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, deferred)
        }
    }

    /**
     * Kind 20 turns a session event into bytes. Every other kind, including the kind 25 instance
     * built during event cleanup, treats the input as a cursor and returns null.
     */
    override fun applyValue(o: Any?): Any? {
        when (kind) {
            20 -> {
                val event = o as SessionEvent
                val jsonEvent = SessionEncoders.EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event: " + jsonEvent)
                // The bytes use the charset from CharsetDefaults, so the same text gives the same
                // bytes no matter what the platform default is.
                return jsonEvent.toByteArray(CharsetDefaults.DEFAULT)
            }
            else -> {
                // Rows are expected as (count, transport name), matching the grouped query in
                // execute kind 23. For example, a row (12, "cct") records 12 drops for "cct" with
                // reason MESSAGE_TOO_OLD. An empty cursor records nothing.
                val cursor = o as Cursor
                val store = target as EventStore
                while (cursor.moveToNext()) {
                    val col_id = cursor.getInt(0)
                    val col_backend = cursor.getString(1)
                    store.recordDropped(col_id, LogEventDropped.Reason.MESSAGE_TOO_OLD, col_backend)
                }
                return null
            }
        }
    }

    /**
     * Always null, so no default resolution is offered.
     */
    override fun getDefaultTargetResolution(): Size? {
        return null
    }

    /**
     * Forwards each frame to target unchanged, whatever kind is.
     */
    override fun analyze(q: CameraFrame) {
        target as FrameAnalyzer
        target.analyze(q)
    }

    override fun apply(o: Any?): ListenableResult {
        target as androidx.camera.core.b_2
        return target.j_2
    }

    /**
     * Both branches read the "data" string from a JSON response and show it as HTML in a WebView.
     * They differ only in the activity type and the view id. A missing key or bad JSON throws
     * JSONException, which is printed, and the page is left unchanged.
     */
    override fun onResponse(response: Any?) {
        when (kind) {
            7 -> {
                target as ActivityRemotePage
                try {
                    val loadString = JSONObject(response as String).getString("data")
                    val webView = target.findViewById<WebView>(R.id.view_remote_page)
                    webView.settings.javaScriptEnabled = true
                    // Strip leading and trailing control characters and spaces
                    val contentValue = loadString.trim { it <= ' ' }
                    // A null base URL and a null history URL are passed, so the string is loaded
                    // as the page content itself.
                    webView.loadDataWithBaseURL(null, contentValue, "text/html", "UTF-8", null)
                    return
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return
            }
            else -> {
                target as SettingsActivity
                try {
                    val loadString = JSONObject(response as String).getString("data")
                    val webView = target.findViewById<WebView>(R.id.view_setting)
                    webView.settings.javaScriptEnabled = true
                    // Unlike kind 7, this uses the standard Kotlin trim(), which removes
                    // characters that count as whitespace.
                    val contentValue = loadString.trim()
                    webView.loadDataWithBaseURL(null, contentValue, "text/html", "UTF-8", null)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return
            }
        }
    }

    /**
     * The VolleyError is ignored. Every failure shows the same short toast, using target as the
     * Context.
     */
    override fun onErrorResponse(it: VolleyError) {
        target as FCMService
        Toast.makeText(target, "Fail to get response", Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(result: Any?) {
        QRCodeAnalyzer.b(target as KeySelector, result)
    }

    override fun onFailure(it: Exception) {
        QRCodeAnalyzer.c(target as QRCodeAnalyzer, it)
    }

    /**
     * Kind 2 counts an image as pending before handing it on. Every other kind only clears out an
     * image that was not expected.
     */
    override fun onImageProxy(e: ImageSource) {
        when (kind) {
            2 -> {
                val snapshotSurfaceView = target as QueuedImageReader
                // The count changes under the reader's lock so that other code holding the same
                // lock sees a consistent value.
                synchronized(snapshotSurfaceView.lock) {
                    snapshotSurfaceView.pendingCount++
                }
                // This is called after the lock is released, so handling the image does not hold
                // the lock.
                snapshotSurfaceView.handleImage(e)
            }
            else -> {
                try {
                    // This can throw IllegalStateException, which the catch below takes so the
                    // callback does not throw.
                    val acquireLatestImage = e.acquireLatest()
                    if (acquireLatestImage != null) {
                        ThreadChecks.check()
                        CameraLog.log("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: ".plus(acquireLatestImage))
                        // Closing the image gives its buffer back to the source, so it does not
                        // count against the source's limit of open images.
                        acquireLatestImage.close()
                    } else {
                        ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", null)
                        ThreadChecks.check()
                    }
                } catch (e: IllegalStateException) {
                    ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", e)
                    ThreadChecks.check()
                }
            }
        }
    }

    /**
     * The string returned by each branch becomes the debug label of the future that
     * CallbackToFutureAdapter builds. Every branch keeps the completer or hands it on, so that the
     * future can be completed later.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            5 -> {
                val executor = ExecutorSource.get()
                val future = target as ListenableResult
                // Links target's result to the completer on the executor from ExecutorSource. The
                // false flag goes with the "nonCancellationPropagating" label.
                FutureChains.propagate(false, future, completer, executor)
                return "nonCancellationPropagating[$future]"
            }
            9 -> {
                target as SurfaceFutureHolder
                // The completer is stored on the holder, so the holder's owner completes the
                // future.
                target.completer = completer
                return "SettableFuture hashCode: ".plus(target.hashCode())
            }
            10 -> {
                target as SurfaceOutputHandle
                target.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            13 -> {
                val textureViewImpl = target as TextureViewSurface
                // Set through the reference, which replaces any earlier completer still waiting
                // for a frame.
                textureViewImpl.nextFrameCompleter.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            else -> {
                target as SessionController
                // The work runs on the controller's own session executor. The completer travels
                // with the runnable, so the future completes when that runnable finishes, not when
                // this method returns.
                val runnable = SessionRunnable(target, 2, completer)
                target.sessionExecutor.execute(runnable)
                return "updateSessionConfigAsync"
            }
        }
    }

    /**
     * Kind 18 and all other kinds each hand the finished task to a static helper, with target cast
     * to a different type in each branch.
     */
    override fun then(task: PendingTask): Any? {
        when (kind) {
            18 -> return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            else -> return Utils.b(target as CountDownLatch, task)
        }
    }

    override fun applyRotation(info: RotationInfo) {
        // Target is a map from output config to processed surface. Every entry is updated from the
        // one rotation value.
        for ((key, value) in target as Map<*, *>) {
            val targetRotation = info.rotationDegrees
            val config = key as OutputConfig
            val sensorRotation = config.sensorRotation
            // The rotation is relative to each output's sensor rotation, and the sign flips for
            // mirrored outputs. With target 0 and sensor 90, the result is -90, which normalizes
            // to 270. If mirrored, it is 90.
            val relativeRotation = if (config.mirrored) -(targetRotation - sensorRotation) else targetRotation - sensorRotation
            value as ProcessedSurface
            // Normalize into the range [0, 360)
            value.updateTransformation((relativeRotation % 360 + 360) % 360, -1)
        }
    }

    override fun onInitFinished(store: JSONObject?, ex: BranchError?) {
        TrackingController.a(target as Branch.TrackingStateCallback, store, ex)
    }

    /**
     * Every branch does its database work inside a transaction that ends in finally. If anything
     * throws before setTransactionSuccessful, endTransaction rolls the changes back.
     */
    override fun execute(): Any? {
        when (kind) {
            21 -> {
                val store = (target as MetricsUploadTask).store
                store as EventStore
                val database = store.getDatabase()
                // Clearing the drop counts and stamping the upload time share one transaction, so
                // both apply or neither does.
                database.beginTransaction()
                try {
                    val clear = "DELETE FROM log_event_dropped"
                    database.compileStatement(clear).execute()
                    // The time comes from the store's clock, not the system clock, so the stamp
                    // follows whatever clock the store is given.
                    val currentTime = store.clock.getTime()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=".plus(currentTime)).execute()
                    database.setTransactionSuccessful()
                    return null
                } finally {
                    database.endTransaction()
                }
            }
            22 -> {
                val store = (target as ClientMetricsSource) as EventStore
                val query = "SELECT log_source, reason, events_dropped_count FROM log_event_dropped"
                // The builder and the map are filled through the reader as the cursor is walked.
                // The snapshot that readCursor returns is the result of this branch.
                val builder = MetricsBuilder(13)
                val map = HashMap<Any, Any>()
                val database = store.getDatabase()
                database.beginTransaction()
                return try {
                    val cursor = database.rawQuery(query, arrayOf<String>())
                    val reader = SwitchFunction(store, map, builder, 7)
                    val metrics = EventStore.readCursor(cursor, reader) as MetricsSnapshot
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            23 -> {
                val store = (target as EventCleaner) as EventStore
                // Cutoff is now minus the configured age. With a clock at 1,000,000 ms and an age
                // of 600,000 ms, events older than 400,000 ms are removed.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAgeMs
                val query = "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name"
                var database = store.getDatabase()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(query, args)
                    // Counts are read first, grouped by transport, and passed to applyValue's
                    // cursor branch. This records the drops before the matching rows are deleted
                    // below.
                    val callback = SwitchCallback(store, 25)
                    EventStore.readCursor(cursor, callback)
                    val clear2 = "timestamp_ms < ?"
                    // The same argument array is used, so the delete removes exactly the rows that
                    // were counted. The number of deleted rows is returned.
                    val deleted = database.delete("events", clear2, args)
                    database.setTransactionSuccessful()
                    return deleted
                } finally {
                    database.endTransaction()
                }
            }
            else -> {
                val task = target as PendingContextsTask
                // Lists each transport context that has at least one stored event. The inner join
                // with DISTINCT returns each such context once.
                val database = (task.store as EventStore).getDatabase()
                database.beginTransaction()
                var contexts = ArrayList<DeliveryContext>()
                try {
                    val query = """
                    SELECT
                      distinct t._id,
                      t.backend_name,
                      t.priority,
                      t.extras
                    FROM
                      transport_contexts AS t,
                      events AS e
                    WHERE
                      e.context_id = t._id""".trimIndent()
                    val cursor = database.rawQuery(query, arrayOf<String>())
                    try {
                        // The list is replaced inside the transaction, so it only holds rows read
                        // in this pass.
                        contexts = ArrayList()
                        while (cursor.moveToNext()) {
                            val builder = DeliveryContext.builder()
                            builder.setBackendName(cursor.getString(1))
                            builder.setPriority(PriorityMapper.fromValue(cursor.getInt(2)))
                            val encodedExtras = cursor.getString(3)
                            val extras: ByteArray?
                            if (encodedExtras != null) {
                                extras = Base64.decode(encodedExtras, Base64.DEFAULT)
                            } else {
                                extras = null
                            }
                            builder.extras = extras
                            contexts.add(builder.build())
                        }
                    } finally {
                        // The cursor is closed before the transaction ends, even when reading a
                        // row throws.
                        cursor.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Scheduling happens after the transaction has ended, so the scheduler never runs
                // while this database transaction is open. If the query failed, the exception
                // escapes before this loop and nothing is scheduled.
                for (context in contexts) {
                    task.scheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }
}
