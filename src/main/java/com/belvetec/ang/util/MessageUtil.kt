/*
 * Starts the test service with an int code and a job passed as intent extras.
 */
package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import com.belvetec.ang.service.V2RayTestService

/** Sends work to the app's test service. */
object MessageUtil {
    /** Hands a test job ([content]: job id, config) to the test service; [what] names the work (7: measure the config). */
    fun sendMsg2TestServiceForTestJob(ctx: Context, what: Int, content: Pair<String, String>) {
        // A Kotlin Pair is Serializable, so it travels as a Serializable extra under the key
        // content.
        ctx.startService(Intent(ctx, V2RayTestService::class.java).putExtra("key", what).putExtra("content", content))
    }
}
