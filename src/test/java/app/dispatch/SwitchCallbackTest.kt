/*
 * Robolectric tests for SwitchCallback, which pairs one target with an Int and answers many
 * callback and factory interfaces by passing work to that target. The first test fills an
 * EventStore's tables with raw SQL under a movable clock. It then runs the store's clean-up,
 * metrics, upload and rescheduling work through SwitchCallback. The second test wires it to
 * dependency lookups, completers, tasks, image sources, analyzers and listeners, and checks that
 * each value or call reaches the right place.
 */
package app.dispatch

import android.content.Context
import android.database.DatabaseUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.bridge.AgentSource
import app.components.QualifiedKey
import app.container.ScopedComponentSource
import app.contexts.DeliveryContext
import app.eventstore.EventStore
import app.eventstore.EventStoreConfig
import app.heartbeat.ConfigHolder
import app.heartbeat.HeartbeatTracker
import app.imagereader.ImageSource
import app.installations.AppIdentity
import app.metrics.MetricsSnapshot
import app.pipeline.OutputConfig
import app.pipeline.ProcessedSurface
import app.pipeline.SurfaceFutureHolder
import app.pipeline.SurfaceOutputHandle
import app.preview.TextureViewSurface
import app.scheduling.MetricsUploadTask
import app.scheduling.PendingContextsTask
import app.selection.KeySelector
import app.session.SessionController
import app.sessions.SessionEvent
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.github.g00fy2.quickie.QRCodeAnalyzer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SwitchCallbackTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eventStoreWorkRunsItsSql() {
        // The clock lambda reads this local var, so moving now forward makes stored events older
        // without waiting.
        var now = 1_000_000L
        val store = EventStore(app, { now }, EventStoreConfig(1000))
        val db = store.getDatabase()
        fun count(table: String) = DatabaseUtils.queryNumEntries(db, table)
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'Bw=='), (2, 'log', 1, NULL), (3, 'idle', 0, NULL)")
        // Three contexts and four events; the idle context has no events, and events 3 and 4 are
        // recent compared with the clock.
        db.execSQL("INSERT INTO events VALUES (1, 1, 't1', 100), (2, 1, 't1', 200), (3, 1, 't2', 999700), (4, 2, 't2', 999900)")
        store.recordDropped(4, Reason.MESSAGE_TOO_OLD, "t1")
        store.recordDropped(1, Reason.CACHE_FULL, "t1")
        now = 1_000_600L
        // 23: events older than the clean-up age are counted per transport (applyValue else) as dropped and deleted
        assertEquals(2, SwitchCallback(store, 23).execute())
        assertEquals(2L, count("events"))
        val metrics = SwitchCallback(store, 22).execute() as MetricsSnapshot
        // Both removed events belong to t1, so its MESSAGE_TOO_OLD count is the 4 recorded by hand
        // plus 2, giving 6; CACHE_FULL stays 1.
        assertEquals(mapOf(Reason.MESSAGE_TOO_OLD to 6L, Reason.CACHE_FULL to 1L), metrics.dropped["t1"]!!.associate { it.reason to it.eventsDroppedCount })
        SwitchCallback(MetricsUploadTask(store), 21).execute()
        // After the upload the dropped counts are gone and the upload time is the clock's
        // 1_000_600.
        assertEquals(listOf(0L, 1_000_600L), listOf(count("log_event_dropped"),
            DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null)))
        val scheduled = ArrayList<String>()
        SwitchCallback(PendingContextsTask(store) { c: DeliveryContext, attempt, force ->
            scheduled.add("${c.backendName} ${c.priority} ${c.extras?.toList()} $attempt $force")
        }, 24).execute()
        // Sorted so the comparison does not depend on scheduling order; the idle context has no
        // events and must not appear.
        assertEquals(listOf("cct HIGHEST [7] 1 false", "log VERY_LOW null 1 false"), scheduled.sorted())
        store.close()
    }

    @Test
    fun libraryKindsHandTheirValueOn() {
        val key = QualifiedKey(Deprecated::class.java, Executor::class.java)
        val identity = AppIdentity("app", "1:2")
        val consumer = object : ConfigHolder {}
        val agent = object : AgentSource {}
        val executor = Executor { it.run() }
        // Dependencies are keyed by class, plus a QualifiedKey for the executor, so the tracker
        // can look each one up.
        val source = ScopedComponentSource(mapOf(Context::class.java to app, AppIdentity::class.java to identity,
            ConfigHolder::class.java to consumer, AgentSource::class.java to agent, key to executor))
        assertSame(app, SwitchCallback(app, 6).create(source))
        val tracker = SwitchCallback(key, 14).create(source) as HeartbeatTracker
        // The tracker must take each dependency: the context, the identity's storage key, the
        // consumer set, the agent and the executor.
        assertEquals(listOf(app, identity.storageKey(), setOf(consumer), agent, executor),
            listOf(tracker.context, tracker.storageKey, tracker.consumers, tracker.agentProvider.get(), tracker.executor))
        // The registrar lambda returns its argument, so the factory call must hand the same source
        // back.
        assertSame(source, SwitchCallback(CrashlyticsRegistrar { it }, 0).create(source))
        val proxy = CrashlyticsNativeComponentDeferredProxy()
        SwitchCallback(proxy, 16).onRemoteConfig { "native" }
        val subscribers = arrayListOf<Any?>(proxy.availableNativeComponent.get())
        val listener = CrashlyticsRemoteConfigListener()
        SwitchCallback(listener, 0).onRemoteConfig { subscribers }
        // The first remote-config call stores native on the proxy, read into subscribers above;
        // the second adds the listener to the list its lambda returns.
        assertEquals(listOf("native", listener), subscribers)
        assertEquals("""{"event_type":"SESSION_START","session_id":"s1"}""",
            String(SwitchCallback(null, 20).applyValue(SessionEvent("SESSION_START", "s1")) as ByteArray))
        lateinit var inner: CallbackToFutureAdapter.Completer<Any?>
        val innerFuture = CallbackToFutureAdapter.getFuture<Any?> { inner = it; "inner" }
        // The outer completer is attached to innerFuture, so setting inner to v must complete
        // chained with v as well.
        val chained = CallbackToFutureAdapter.getFuture<Any?> { SwitchCallback(innerFuture, 5).attachCompleter(it) }
        inner.set("v")
        assertEquals("v", chained.get())
        val holder = SurfaceFutureHolder().also { SwitchCallback(it, 9).attachCompleter(inner) }
        val output = SurfaceOutputHandle().also { SwitchCallback(it, 10).attachCompleter(inner) }
        val texture = TextureViewSurface().also { SwitchCallback(it, 13).attachCompleter(inner) }
        // Each holder passes the same inner completer, and each target must keep it in its own
        // field.
        assertEquals(listOf(inner, inner, inner), listOf(holder.completer, output.closeCompleter, texture.nextFrameCompleter.get()))
        // The future must already be done when getFuture returns.
        assertTrue(CallbackToFutureAdapter.getFuture<Any?> { SwitchCallback(SessionController(executor), 0).attachCompleter(it) }.isDone)
        val coordinator = SessionReportingCoordinator(mutableListOf("report"))
        assertEquals(true, SwitchCallback(coordinator, 18).then(Tasks.forResult<Any?>("report")))
        val latch = CountDownLatch(1)
        assertNull(SwitchCallback(latch, 0).then(Tasks.forResult<Any?>(null)))
        // The coordinator's call answers true and empties its pending reports; the latch call
        // answers null and counts down to 0.
        assertEquals(listOf(0, 0), listOf(coordinator.pendingReports.size, latch.count.toInt()))
        // onImageProxy: 2 hands the image to the reader's analyzer, else closes a stray one
        val frames = ArrayList<Any>()
        val analyzer = object : FrameAnalyzer {
            override fun analyze(q: CameraFrame) { frames.add(q) }
            override fun getDefaultTargetResolution() = null
        }
        val frame = object : CameraFrame { override fun close() { frames.add("closed") } }
        // The queue holds the same frame twice. The first acquire reaches the analyzer, the second
        // is closed, and the third finds the queue empty and does nothing.
        val queue = ArrayDeque(listOf(frame, frame))
        val images = object : ImageSource { override fun acquireLatest() = queue.removeFirstOrNull() }
        val reader = QueuedImageReader(analyzer)
        SwitchCallback(reader, 2).onImageProxy(images)
        SwitchCallback(null, 0).onImageProxy(images)
        SwitchCallback(null, 0).onImageProxy(images)
        SwitchCallback(analyzer, 0).analyze(frame)
        // The last frame comes from the direct analyze call; pendingCount 0 shows the reader kept
        // nothing after handing the image on.
        assertEquals(listOf(frame, "closed", frame), frames)
        assertEquals(0, reader.pendingCount)
        // The wrapped future comes back as is; the input x plays no part.
        assertSame(innerFuture, SwitchCallback(androidx.camera.core.b_2(innerFuture), 0).apply("x"))
        val (plain, mirrored) = List(2) { ProcessedSurface() }
        // With rotation 0 and both outputs set to 90, the plain output must end at 270 and the
        // mirrored one at 90.
        SwitchCallback(mapOf(OutputConfig(90, false) to plain, OutputConfig(90, true) to mirrored), 0).applyRotation(RotationInfo(0))
        assertEquals(listOf(270, 90), listOf(plain.rotationDegrees, mirrored.rotationDegrees))
        val seen = ArrayList<Any?>()
        val params = JSONObject()
        val error = BranchError("e")
        SwitchCallback(object : Branch.TrackingStateCallback {
            override fun onTrackingStateChanged(disabled: Boolean, params: JSONObject?, error: BranchError?) {
                seen.addAll(listOf(disabled, params, error))
            }
        }, 0).onInitFinished(params, error)
        SwitchCallback(KeySelector { seen.add(it) }, 0).onSuccess("code")
        val failure = Exception()
        SwitchCallback(QRCodeAnalyzer { seen.add(it) }, 0).onFailure(failure)
        // All three listeners record into one list, so its order shows each call passed straight
        // on: disabled false, params and error, then code, then failure.
        assertEquals(listOf(false, params, error, "code", failure), seen)
    }
}
