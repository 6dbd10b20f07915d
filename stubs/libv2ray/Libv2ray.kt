// Stand-in for libv2ray, the proxy core (a native engine) that the VPN service runs: one config at a time, and delays measured by a real TCP connect to the configured server.
package libv2ray

import java.net.InetSocketAddress
import java.net.Socket

/** The core running one config; [domainName] is its server's "address:port". */
class V2RayPoint {
    var configureFileContent = ""
    var domainName = ""
    var isRunning = false
        private set

    /**
     * Only sets the flag; libv2ray's runLoop starts the core with configureFileContent, which
     * nothing here reads.
     */
    fun runLoop() {
        isRunning = true
    }

    fun stopLoop() {
        isRunning = false
    }

    /** The delay to the configured server through the running core, or -1 while it is stopped. */
    fun measureDelay(): Long = if (isRunning) Libv2ray.measureOutboundDelay(domainName) else -1
}

object Libv2ray {
    private const val TIMEOUT_MS = 5000

    /** The milliseconds a TCP connect to [domainName] ("address:port") takes, or -1 when it fails. */
    fun measureOutboundDelay(domainName: String): Long {
        val start = System.currentTimeMillis()
        return try {
            val address = InetSocketAddress(domainName.substringBeforeLast(':'), domainName.substringAfterLast(':').toInt())
            Socket().use { it.connect(address, TIMEOUT_MS) }
            System.currentTimeMillis() - start
        } catch (e: Exception) {
            -1
        }
    }
}
