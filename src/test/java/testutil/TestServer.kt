/*
 * A local HTTP backend for tests that records every request and answers from maps the test fills
 * in. The server thread appends a Call for each request, then looks up the response in files, by
 * exact path and by first segment, falling back to 404. The test thread reads the calls and uses
 * idleUntil to run the main looper until an expected state appears. useAsBackend must be called
 * before the app reads its base URL.
 */
package testutil

import android.os.Looper
import androidx.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** A local backend with the test's own answers: path (or its first segment) to status and body. */
class TestServer {
    /**
     * One recorded request, with the first value of each header.
     */
    class Call(val path: String, val body: String, val headers: Map<String, String>) {
        /** The form fields of the body. */
        val form: Map<String, String>
            get() = body.split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }

    val answers = HashMap<String, Pair<Int, String>>()
    val files = HashMap<String, ByteArray>()
    /**
     * Copy-on-write, because the server thread adds calls while the test thread reads them.
     */
    val calls = CopyOnWriteArrayList<Call>()
    /**
     * Port 0 asks the system for a free port, which baseUrl then reports.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            calls.add(Call(path, exchange.requestBody.readBytes().decodeToString(), exchange.requestHeaders.mapValues { it.value.first() }))
            // A file path gives status 200, then an exact path match, then the first segment (so
            // "/sub/1" uses "/sub"), and otherwise 404 with "{}".
            val (status, body) = (if (path in files) 200 to "" else null) ?: answers[path] ?: answers["/" + path.split('/')[1]] ?: (404 to "{}")
            // A file's bytes replace the answer body.
            val bytes = files[path] ?: body.toByteArray()
            // The content length is the exact byte count of the body being sent.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** Makes this server the app's backend; call before anything opens the database. */
    fun useAsBackend(): TestServer {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("base_url", baseUrl).commit()
        return this
    }

    /**
     * Stops with no delay for open exchanges.
     */
    fun stop() = server.stop(0)

    /**
     * The last call to an exact path, or null if there is none.
     */
    fun call(path: String): Call? = calls.lastOrNull { it.path == path }
}

/** Runs the main looper until [done] holds, for at most ten seconds. */
fun idleUntil(done: () -> Boolean) {
    // The deadline is checked before each round, so a condition that never holds fails with "timed
    // out" after ten seconds.
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Runs the queued main-thread tasks, then sleeps so background threads and the server can
        // make progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
