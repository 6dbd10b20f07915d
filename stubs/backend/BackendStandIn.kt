// Stand-in for the app's backend (sign-in, account, billing, ads, statistics, push token): a small
// HTTP server on 127.0.0.1 that answers every endpoint the app calls with the JSON its listener
// reads. Its one account is unpaid (no traffic, no days) and billing never gives it charge.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class BackendStandIn {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"
    private val userId = "U-" + (1000..9999).random()
    private val password = UUID.randomUUID().toString()

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/').substringBefore('/')
            val form = form(exchange.requestBody.readBytes().decodeToString())
            val (status, body) = answer(path, form, exchange)
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): BackendStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    private fun form(body: String): Map<String, String> = body.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun data(data: Any) = JSONObject().put("data", data)

    private fun answer(path: String, form: Map<String, String>, exchange: HttpExchange): Pair<Int, JSONObject> = when (path) {
        "" -> 200 to data(
            JSONObject().put("free_remain", 0).put("tg_support_id", "support").put("tg_support_channel", "channel")
                .put("announcement", "Welcome").put("last_version_download_link", "$baseUrl/download")
                .put("last_version_allowed", 24).put("last_version", 24)
        )
        "user_info" -> 200 to data(
            JSONObject().put("statistics", account()).put("email", "$userId@backend.invalid").put("password", password).put("user_id", userId)
        )
        "main_info" -> 200 to data(mainInfo())
        "connections" -> 200 to data(
            JSONObject().put("connection_hash", "local").put(
                "servers", JSONArray().put(JSONObject().put("id", 1).put("link", "vless://$userId@127.0.0.1:${server.address.port}#Local"))
            )
        )
        "get_strings" -> 200 to data(JSONObject().put("strings_hash", "none").put("users_strings", JSONObject()))
        "offers", "test_jobs" -> 200 to data(JSONObject().put("offers", JSONArray()).put("jobs", JSONArray()))
        "open_offer", "payment", "pay_by_card" -> 200 to data(JSONObject().put("address", "$baseUrl/pay?$path=${form["offer_id"] ?: form["source"] ?: form["gate"]}"))
        // Unpaid: no gift, no invoice (sales limit), no traffic to send.
        "gift" -> 200 to JSONObject().put("status", 201).put("message", "No gift now")
        "invoice" -> 200 to JSONObject().put("status", 201)
        "send_traffic" -> 403 to JSONObject()
        "get_global_ip" -> 200 to JSONObject().put("ip", exchange.remoteAddress.address.hostAddress)
        "split_proxy" -> 200 to data("<html><body><p>Split proxy: choose the apps that skip the VPN.</p></body></html>")
        "add_statistics" -> 200 to JSONObject().put("status", 201)
        else -> 200 to JSONObject().put("status", 200)
    }

    private fun account() = JSONObject().put("up", 0.0).put("down", 0.0).put("days", 0).put("tot", 0)

    private fun mainInfo(): JSONObject {
        val info = JSONObject().put("announcement", "Welcome").put("gift_show", 0).put("pay_show", 1)
            .put("pay_show_max_gig", 0).put("pay_show_max_day", 0).put("share_pc_enabled", 0)
            .put("automatic_change_server_rule", 1).put("update_geo_files_enabled", 0).put("there_is_test_job", 0)
            .put("connection_hash", "local").put("strings_hash", "none").put("legal_gate_enabled", 1)
            .put("automatic_c2c_gate_enabled", 0).put("manual_c2c_gate_enabled", 0).put("crypto_gate_enabled", 0)
        val account = account()
        for (key in account.keys()) info.put(key, account.get(key))
        for (page in 1..3) info.put("remote_page_${page}_show", 0)
        for (ad in listOf("banner", "movie")) {
            for (field in listOf("address", "content", "click_address")) info.put("adv_${ad}_$field", "")
            for (limit in listOf("min_gig", "max_gig", "min_day", "max_day")) info.put("adv_${ad}_$limit", 0)
        }
        return info
    }
}
