/*
 * Builds JSON response bodies for the local test backend, each wrapped as {"data": {...}}. start,
 * mainInfo and strings hold fixed values, including the hashes "h1" and "s1", which startMain
 * waits for. The change pairs are applied last, so a test can replace single fields without
 * rebuilding the whole answer.
 */
package testutil

import org.json.JSONObject

/** Backend answers with every field their listeners read; [changes] replace fields of "data". */
object Answers {
    /**
     * Start-up answer; changes overwrite any field in it.
     */
    fun start(vararg changes: Pair<String, Any>) = wrap(
        JSONObject().put("free_remain", 2).put("tg_support_id", "support_bot").put("tg_support_channel", "news_channel")
            .put("announcement", "Hello").put("last_version_download_link", "https://example.org/app.apk")
            .put("last_version_allowed", 24).put("last_version", 24), changes
    )

    /**
     * User info with adjustable statistics; it takes no changes.
     */
    fun userInfo(up: Double = 1.0, down: Double = 2.0, days: Int = 15, tot: Int = 10) = wrap(
        JSONObject().put("statistics", JSONObject().put("up", up).put("down", down).put("days", days).put("tot", tot))
            .put("email", "user@example.org").put("password", "secret").put("user_id", "U-1001"), emptyArray()
    )

    /**
     * Main info with every gate, ad and page field set, so nothing the listeners read is missing.
     */
    fun mainInfo(vararg changes: Pair<String, Any>): String {
        val data = JSONObject().put("announcement", "News").put("up", 1.0).put("down", 2.0).put("tot", 10).put("days", 20)
            .put("gift_show", 1).put("pay_show", 1).put("pay_show_max_gig", 5).put("pay_show_max_day", 5)
            .put("share_pc_enabled", 0).put("automatic_change_server_rule", 1).put("update_geo_files_enabled", 0)
            .put("there_is_test_job", 0).put("connection_hash", "h1").put("strings_hash", "s1")
            .put("legal_gate_enabled", 0).put("automatic_c2c_gate_enabled", 1).put("manual_c2c_gate_enabled", 0).put("crypto_gate_enabled", 0)
        // Remote pages 1 to 3 are all hidden.
        for (page in 1..3) data.put("remote_page_${page}_show", 0)
        // Both ads get empty texts and zero limits, for example "adv_banner_min_gig" set to 0.
        for (ad in listOf("banner", "movie")) {
            for (field in listOf("address", "content", "click_address")) data.put("adv_${ad}_$field", "")
            for (limit in listOf("min_gig", "max_gig", "min_day", "max_day")) data.put("adv_${ad}_$limit", 0)
        }
        return wrap(data, changes)
    }

    /**
     * Each link gets id 100 plus its index, so two links get ids 100 and 101; this answer is not
     * passed through wrap and takes no changes.
     */
    fun connections(vararg links: String) = JSONObject().put(
        "data", JSONObject().put("connection_hash", "h1").put(
            "servers", org.json.JSONArray(links.mapIndexed { i, link -> JSONObject().put("id", 100 + i).put("link", link) })
        )
    ).toString()

    /**
     * The given rows become the English strings table.
     */
    fun strings(vararg rows: Pair<String, String>) = wrap(
        JSONObject().put("strings_hash", "s1").put("users_strings", JSONObject().put("en", JSONObject(rows.toMap()))), emptyArray()
    )

    private fun wrap(data: JSONObject, changes: Array<out Pair<String, Any>>): String {
        // JSONObject.put replaces an existing key, so a change such as ("tot", 50) overwrites the
        // default.
        for ((key, value) in changes) data.put(key, value)
        return JSONObject().put("data", data).toString()
    }
}
