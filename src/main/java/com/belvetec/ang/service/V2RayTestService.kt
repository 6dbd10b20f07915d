/*
 * Takes measure requests as start intents and runs them one at a time, in arrival order, on a
 * background thread. Each request's config is read as a server, and its outbound delay is
 * measured. The result is written to the settings database under the job id. A config that cannot
 * be measured is stored as -1.
 */
package com.belvetec.ang.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.core.SettingsDatabase
import com.belvetec.ang.dto.ProfileItem
import libv2ray.Libv2ray
import java.util.concurrent.Executors

/** Measures the configs of the backend's test jobs with the core, off the main thread, and stores each result in jobs. */
class V2RayTestService : Service() {
    /**
     * One thread, so measurements and their database writes never overlap.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or any other key value, is ignored.
        if (intent?.getIntExtra("key", 0) == MSG_MEASURE_CONFIG_FOR_JOB) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val job = intent.getSerializableExtra("content") as Pair<String, String>
            val (jobId, config) = job
            executor.execute {
                // A config the app can't read as a server link or core config can't be measured.
                val ping = ProfileItem.fromLinkOrConfig(config)?.let { Libv2ray.measureOutboundDelay("${it.server}:${it.serverPort}") } ?: -1
                // Each job opens and closes its own database on the executor thread.
                val database = SettingsDatabase(this)
                database.addJob(jobId, ping.toString())
                database.close()
            }
        }
        // The system will not recreate the service after killing it, so jobs still queued then are
        // not run.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // shutdown lets queued jobs finish but takes no new ones.
        executor.shutdown()
        super.onDestroy()
    }

    companion object {
        const val MSG_MEASURE_CONFIG_FOR_JOB = 7
    }
}
