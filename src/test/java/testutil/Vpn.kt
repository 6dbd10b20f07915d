package testutil

import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.service.V2RayVpnService
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.util.MmkvManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Gives the account days and traffic, as main info stores them. */
fun giveCharge() {
    prefs.edit().putInt("tunnel_market_days", 10).putInt("tunnel_market_total", 10)
        .putString("tunnel_market_upload", "0").putString("tunnel_market_download", "0").commit()
}

/** Stores a server at 127.0.0.1:[port] and returns its guid. */
fun addServer(port: Int, name: String) = MmkvManager.encodeServerConfig("", ProfileItem.fromLink("vless://id@127.0.0.1:$port#$name")!!)

fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** The running VPN service, held as the system holds it (the app keeps only a weak reference). */
private var vpnService: V2RayVpnService? = null

/** Hands the VPN service the intent the app started it with, as the system does. */
fun runVpnService() {
    // nextStartedService takes the oldest pending start intent off the queue, so a second call
    // gets the next one.
    vpnService = Robolectric.buildService(V2RayVpnService::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService).create().startCommand(0, 1).get()
}
