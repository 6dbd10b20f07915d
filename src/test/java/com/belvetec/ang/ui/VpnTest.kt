/*
 * Robolectric tests for the VPN flow on the main screen: starting it only with charge and the VPN
 * permission, the connection test and its statistics rows, automatic server switching, and the
 * server list from the backend with its row actions. A TestServer is set as the backend before
 * each test, and the stored servers are cleared. runVpnService and idleUntil move the service and
 * main looper forward, so each check waits on an observable state rather than a fixed delay.
 */
package com.belvetec.ang.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvetec.ang.R
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import testutil.Answers
import testutil.TestServer
import testutil.addServer
import testutil.giveCharge
import testutil.idleUntil
import testutil.launchMain
import testutil.prefs
import testutil.runVpnService
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = TestServer()

    /**
     * The backend is set before the activity or database is touched, as useAsBackend requires.
     */
    @Before
    fun setUp() {
        backend.useAsBackend()
        MmkvManager.removeAllServer()
    }

    @Test
    fun vpnStartsWithChargeAndPermissionOnlyAndStops() {
        val guid = addServer(1, "one")
        val activity = launchMain()
        val fab = activity.binding.floatingActionButton
        // Without charge, neither the button nor startVpnService starts a service.
        fab.performClick()
        activity.startVpnService()
        assertNull(shadowOf(app).nextStartedService)

        giveCharge()
        activity.updateTrafficInfo()
        // A non-null prepare intent makes starting the VPN ask for permission through an activity
        // result.
        ShadowVpnService.setPrepareResult(Intent("prepare"))
        // The first permission request is cancelled and the second accepted; only the accepted one
        // may start the service.
        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            fab.performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, result, null)
        }
        runVpnService()
        idleUntil { V2RayServiceManager.isRunning.value == true }
        // After the service has run, no further start is queued, so the cancelled request started
        // nothing.
        assertNull(shadowOf(app).nextStartedService)
        // The running config is stored in the database under its server guid.
        assertEquals(listOf(guid to MmkvManager.decodeServerConfig(guid)!!.config), activity.databaseHelper.getJsonConfigs())

        fab.performClick()
        // Pressing the button again stops the VPN and the status text returns to "Not connected".
        idleUntil { activity.mainViewModel.isRunning.value == false }
        assertEquals("Not connected", activity.binding.tvTestState.text)
    }

    @Test
    fun connectionTestIsShownAndStoredAndAFailureChangesServerOnlyByBothRules() {
        giveCharge()
        // A socket that stays open on a free local port, so the server "good" answers.
        val open = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        // The port of a socket that is closed right away, so nothing listens at "bad".
        val bad = addServer(ServerSocket(0).use { it.localPort }, "bad")
        val good = addServer(open.localPort, "good")
        // The backend id of "bad" is 7; automatic switching is on globally but off locally, so a
        // failure must not switch yet.
        prefs.edit().putString("application_server_id_$bad", "7").putBoolean("automatic_change_server_rule_enabled", true)
            .putBoolean("automatic_change_server_rule_enabled_locally", false).commit()
        val activity = launchMain()
        V2RayServiceManager.startV2Ray(activity)
        runVpnService()
        idleUntil { activity.mainViewModel.isRunning.value == true }
        val state = activity.binding.tvTestState
        val rows = activity.databaseHelper::getServerStatistics

        state.performClick()
        // Waits for the first statistics row and for the testing text to be replaced by the
        // result.
        idleUntil { rows().size == 1 && state.text != activity.getString(R.string.connection_test_testing) }
        assertEquals("Failure: the server did not answer", state.text)
        val row = rows()[0]
        // Server id 7, -1 for both failed pings, and 1 for both running flags, because the VPN was
        // running.
        assertEquals(listOf(7, -1, -1, 1, 1), listOf("_server_id", "_tcping", "_real_ping", "_is_vpn_running_tcping", "_is_vpn_running_real_ping").map { row[it] })
        // The time of the last test is stored from the row's creation time.
        assertEquals(row["_created_at"], prefs.getLong("last_server_test_time", 0))
        // With the local rule off, the failure kept "bad" selected and restarted nothing.
        assertEquals(bad, MmkvManager.getSelectServer())
        assertNull(shadowOf(app).nextStartedService)

        // With both rules on, a failure selects "good" and restarts the service.
        prefs.edit().putBoolean("automatic_change_server_rule_enabled_locally", true).commit()
        state.performClick()
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(good, MmkvManager.getSelectServer())
        runVpnService()
        // A second row appears after the restarted service runs, before any further click.
        idleUntil { rows().size == 2 }
        state.performClick()
        idleUntil { rows().size == 3 && state.text.startsWith("Success") }
        // A real ping of 0 or more means "good" answered.
        assertTrue(rows()[2]["_real_ping"] as Int >= 0)
        // Clicking row 0 selects "bad" again and queues a service start.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNotNull(shadowOf(app).peekNextStartedService())
        runVpnService()
        state.performClick()
        idleUntil { rows().size == 4 }
        // The test on "bad" records a failed real ping again.
        assertEquals(-1, rows()[3]["_real_ping"])
        Utils.stopVService(activity)
        idleUntil { V2RayServiceManager.isRunning.value == false }
        // The listening socket is closed only after the service has stopped.
        open.close()
    }

    @Test
    fun serverListLoadsFromTheBackendAndItsRowsOpenTheEditorsAndDelete() {
        prefs.edit().putString("auth_token", "token-1234").commit()
        backend.answers["/"] = 200 to Answers.start()
        backend.answers["/main_info"] = 200 to Answers.mainInfo()
        // The backend lists two links with ids 100 and 101, both under hash "h1".
        backend.answers["/connections"] = 200 to Answers.connections("vless://a@127.0.0.1:1001#one", "trojan://b@127.0.0.1:1002#two")
        val activity = launchMain()
        // The hash is stored once the list has been applied.
        idleUntil { prefs.getString("connections_hash", null) == "h1" }
        val guids = MmkvManager.decodeServerList()
        // Each stored server keeps its backend id in the order the backend sent it.
        assertEquals(listOf("100", "101"), guids.map { prefs.getString("application_server_id_$it", null) })
        // A local custom server is added after the backend list, so it sits at position 2.
        val custom = MmkvManager.encodeServerConfig("", ProfileItem(EConfigType.CUSTOM, "mine", "127.0.0.1", 1003, "{}"))
        activity.reloadServers()
        val list = activity.binding.recyclerView
        // A fixed measure and layout make the list bind view holders for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

        // Editing row 0 opens the server screen and row 2 the custom-config editor, each with that
        // row's guid and the service marked as not running.
        for ((i, screen) in listOf(0 to ServerActivity::class.java, 2 to ServerCustomConfigActivity::class.java)) {
            row(i).findViewById<View>(R.id.server_edit).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            assertEquals((guids + custom)[i], intent.getStringExtra("guid"))
            assertFalse(intent.getBooleanExtra("isRunning", true))
        }
        // Removing row 0 needs the confirmation, and the idle lets the deletion finish.
        row(0).findViewById<View>(R.id.server_remove).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(guids[1], custom), MmkvManager.decodeServerList())
        // The cached servers shrink to the two left in the list.
        assertEquals(2, activity.mainViewModel.serversCache.size)
    }
}
