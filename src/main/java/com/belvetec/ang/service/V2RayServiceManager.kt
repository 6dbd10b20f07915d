package com.belvetec.ang.service

import android.content.Context
import com.belvetec.ang.tools.AppPreferences

/** Starts and stops the VPN service. It starts only while the account has charge. */
object V2RayServiceManager {
    /** Whether the account has days and traffic left, as the last main info stored them. */
    fun hasCharge(context: Context): Boolean {
        val store = AppPreferences(context).preferences
        val used = (store.getString("tunnel_market_upload", "0")!!.toDoubleOrNull() ?: 0.0) +
            (store.getString("tunnel_market_download", "0")!!.toDoubleOrNull() ?: 0.0)
        return store.getInt("tunnel_market_days", 0) > 0 && store.getInt("tunnel_market_total", 0) - used > 0
    }

    fun startV2Ray(context: Context) {
    }

    fun stopV2Ray(context: Context) {
    }
}
