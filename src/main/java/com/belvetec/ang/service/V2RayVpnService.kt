/*
 * Runs the core for the selected server. Each start reads the selected server's stored profile and
 * restarts the core loop with its config and address. It then records the config in the settings
 * database and reports running through the manager's LiveData. On create, the service registers
 * itself with the manager so the screens can stop it or measure delay.
 */
package com.belvetec.ang.service

import android.content.Intent
import android.net.VpnService
import app.core.SettingsDatabase
import com.belvetec.ang.util.MmkvManager
import libv2ray.V2RayPoint
import java.lang.ref.WeakReference

/** The VPN service: it runs the core with the selected server's config and records that config for upload. */
class V2RayVpnService : VpnService() {
    val point = V2RayPoint()

    override fun onCreate() {
        super.onCreate()
        V2RayServiceManager.service = WeakReference(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When no stored profile matches the selected guid, the service stops instead of running.
        val guid = MmkvManager.getSelectServer().orEmpty()
        val profile = MmkvManager.decodeServerConfig(guid)
        if (profile == null) {
            stopV2Ray()
            return START_NOT_STICKY
        }
        // Stopping first lets a repeated start replace the running config with the one selected
        // now.
        point.stopLoop()
        point.configureFileContent = profile.config
        point.domainName = "${profile.server}:${profile.serverPort}"
        point.runLoop()
        val database = SettingsDatabase(this)
        database.addJsonConfig(guid, profile.config)
        database.close()
        // postValue delivers the value to observers on the main thread.
        V2RayServiceManager.isRunning.postValue(true)
        // After being killed, the service is restarted with a null intent; this method does not
        // read the intent, so it restarts with the current selection.
        return START_STICKY
    }

    fun stopV2Ray() {
        point.stopLoop()
        V2RayServiceManager.isRunning.postValue(false)
        // stopSelf leads to onDestroy, which stops the loop and posts false once more.
        stopSelf()
    }

    override fun onDestroy() {
        point.stopLoop()
        V2RayServiceManager.isRunning.postValue(false)
        super.onDestroy()
    }
}
