/*
 * Sits between the screens and the VPN service. It gates starting on the stored charge, sends
 * start intents, and reaches the running service through a reference that the service sets when it
 * is created, in order to stop it or measure delay. isRunning is the LiveData the screens observe.
 */
package com.belvetec.ang.service

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.belvetec.ang.tools.AppPreferences
import java.lang.ref.WeakReference

/** Starts and stops the VPN service. It starts only while the account has charge. */
object V2RayServiceManager {
    /** Whether the VPN service runs the core; the service updates it. */
    val isRunning = MutableLiveData(false)
    /**
     * Weak, so holding it does not keep a destroyed service alive. It stays null until the
     * service's onCreate.
     */
    internal var service: WeakReference<V2RayVpnService>? = null

    /** Whether the account has days and traffic left, as the last main info stored them. */
    fun hasCharge(context: Context): Boolean {
        val prefs = AppPreferences(context)
        // Both must be positive. Example: 3 days with no remaining traffic gives false.
        return prefs.preferences.getInt("tunnel_market_days", 0) > 0 && prefs.remainingTraffic > 0
    }

    /** Starts the VPN service with the selected server, or restarts it with the newly selected one. */
    fun startV2Ray(context: Context) {
        if (!hasCharge(context)) return
        // A service that is already running gets another onStartCommand, which restarts the core
        // with the server selected now.
        context.startService(Intent(context, V2RayVpnService::class.java))
    }

    fun stopV2Ray(context: Context) {
        // Does nothing when no service has registered, or when it has been collected.
        service?.get()?.stopV2Ray()
    }

    /** The delay to the selected server through the running core, or -1. */
    fun measureDelay(): Long = service?.get()?.point?.measureDelay() ?: -1
}
