package com.belvetec.ang.util

import android.content.Context

/** Sends work to the app's test service. */
object MessageUtil {
    fun sendMsg2TestServiceForTestJob(ctx: Context, what: Int, content: Pair<String, String>) {
    }
}
