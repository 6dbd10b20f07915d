package app.heartbeat

import android.content.Context
import app.deferred.DeferredValue
import java.util.concurrent.Executor

/** Wants heartbeats to be recorded (≈ HeartBeatConsumer). */
interface ConfigHolder

/** Records the app's daily heartbeats (≈ DefaultHeartBeatController). */
class HeartbeatTracker(
    val context: Context,
    val storageKey: String,
    val consumers: Set<*>,
    val agentProvider: DeferredValue,
    val executor: Executor
)
