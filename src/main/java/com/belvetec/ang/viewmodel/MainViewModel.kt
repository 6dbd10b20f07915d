/*
 * Holds the main screen's server list and connection test result, and runs the test that can
 * switch servers. serversCache follows MmkvManager's list in the same order; it must be rebuilt by
 * reloadServerList or kept in step by removeServer. The test runs on a new thread and reports
 * through testResult.
 */
package com.belvetec.ang.viewmodel

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bridge.MultiRoleHolder
import app.core.AppUtils
import app.core.SettingsDatabase
import com.belvetec.ang.AngApplication
import com.belvetec.ang.R
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.StartServiceAction
import com.belvetec.ang.util.MmkvManager
import libv2ray.Libv2ray
import kotlin.concurrent.thread

/** The main screen's state: whether the VPN runs, the stored servers and the last connection test. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning: LiveData<Boolean> = V2RayServiceManager.isRunning
    val testResult = MutableLiveData<String>()
    /**
     * Pairs of guid and profile. reloadServerList leaves out any guid that has no stored profile.
     */
    val serversCache = mutableListOf<Pair<String, ProfileItem>>()

    fun reloadServerList() {
        serversCache.clear()
        for (guid in MmkvManager.decodeServerList()) {
            MmkvManager.decodeServerConfig(guid)?.let { serversCache.add(guid to it) }
        }
    }

    fun removeServer(guid: String) {
        MmkvManager.removeServer(guid)
        // Drops the guid from storage and from the cache together, so no reload is needed.
        serversCache.removeAll { it.first == guid }
    }

    /**
     * Measures the selected server (a TCP ping and the delay through the running core), shows the
     * result and records it as server statistics. A failed test moves to the next server of the
     * list (restarting the VPN on it) while both the server's and the user's auto-change rule allow it.
     */
    fun testCurrentServerRealPing() {
        // Not getApplication(): AndroidViewModelFactory keeps the first Application it saw (tests run several in one process).
        val context = AngApplication.application
        // Off the main thread, results reach the LiveData through postValue, because setValue may
        // only be called on the main thread.
        thread {
            val guid = MmkvManager.getSelectServer().orEmpty()
            val profile = MmkvManager.decodeServerConfig(guid)
            val running = if (isRunning.value == true) 1 else 0
            // With no stored profile, the TCP ping is -1 and nothing is measured.
            val tcping = profile?.let { Libv2ray.measureOutboundDelay("${it.server}:${it.serverPort}") } ?: -1
            val realPing = V2RayServiceManager.measureDelay()
            testResult.postValue(
                if (realPing >= 0) context.getString(R.string.connection_test_available, realPing)
                else context.getString(R.string.connection_test_error)
            )
            val prefs = AppPreferences(context)
            val now = System.currentTimeMillis()
            val database = SettingsDatabase(context)
            // A server with no application id, or with a non-numeric one, is recorded as id 0.
            val serverId = prefs.getApplicationServerId(guid)?.toIntOrNull() ?: 0
            // running fills two fields, both 1 while the VPN runs and 0 otherwise.
            database.addServerStatistics(serverId, tcping.toInt(), realPing.toInt(), AppUtils.getOperator(context).toString(), now, running, running)
            database.close()
            val store = prefs.preferences
            store.edit().putLong("last_server_test_time", now).apply()
            val servers = MmkvManager.decodeServerList()
            if (realPing < 0 && servers.size > 1 && store.getBoolean("automatic_change_server_rule_enabled", false) &&
                store.getBoolean("automatic_change_server_rule_enabled_locally", true)
            ) {
                // The choice wraps around: with three servers and the third selected, (2 + 1) % 3
                // picks the first. A guid missing from the list gives index -1, which also picks
                // the first.
                MmkvManager.setSelectServer(servers[(servers.indexOf(guid) + 1) % servers.size])
                // The VPN is restarted only if it was running when the test began.
                if (running == 1) MultiRoleHolder(StartServiceAction(context), 17).accept(SystemClock.uptimeMillis())
            }
        }
    }
}
