/*
 * SQLite helper for settings.db at schema version 1. onCreate builds four tables and seeds
 * app_strings with English texts and one URL row per backend endpoint, all under language
 * "default". getLocalizedString reads those rows back, preferring the asked language. The other
 * tables hold server test statistics, test-job results, and configs flagged for upload until
 * clearSendFlags. Each method opens the readable or writable database itself.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.util.Utils

/**
 * The app's database: localized strings (app_strings, values stored through [xorTransform]),
 * server test statistics, test-job results and server configs waiting to be uploaded.
 */
class SettingsDatabase(private val context: Context) : SQLiteOpenHelper(context, "settings.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE app_strings (_key TEXT NOT NULL, _value TEXT, _lang TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE server_statistics (_server_id INTEGER, _tcping INTEGER, _real_ping INTEGER, _operator TEXT, " +
                "_created_at INTEGER, _is_vpn_running_tcping INTEGER, _is_vpn_running_real_ping INTEGER)"
        )
        db.execSQL("CREATE TABLE jobs (_key TEXT, _value TEXT)")
        db.execSQL("CREATE TABLE json_configs (_guid TEXT PRIMARY KEY, _config TEXT, _send INTEGER)")
        // The base URL is read only here, when the file is first created. onUpgrade does nothing,
        // so a later change of the base URL does not rewrite the seeded rows.
        val baseUrl = AppPreferences(context).baseUrl
        // 20 texts plus 20 endpoint rows, 40 in all. "send_traffic" and "node_send_traffic" are
        // different keys, so they do not clash.
        val rows = SEED_STRINGS.toList() + ENDPOINTS.map { "node_$it" to "$baseUrl/$it" }
        for ((key, value) in rows) {
            val values = ContentValues()
            values.put("_key", key)
            // Values are stored transformed; getLocalizedString applies the same function again to
            // read them back.
            values.put("_value", xorTransform(value))
            values.put("_lang", "default")
            db.insert("app_strings", null, values)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** The string of [key] in [lang] (null: the app's language), else its "default" row, else null. */
    fun getLocalizedString(key: String, lang: String?): String? {
        // ORDER BY puts false before true, so a row in the asked language comes before the
        // "default" one. For key "no" with rows in "de" and "default", asking for "de" gives the
        // "de" text.
        val query = "SELECT _value FROM app_strings WHERE _key = ? AND _lang IN (?, 'default') ORDER BY _lang = 'default'"
        readableDatabase.rawQuery(query, arrayOf(key, lang ?: Utils.getLocaleKey())).use {
            // No matching row in either language gives null.
            return if (it.moveToFirst()) xorTransform(it.getString(0)) else null
        }
    }

    fun getServerStatistics(): List<Map<String, Any?>> {
        val rows = ArrayList<Map<String, Any?>>()
        // Column indexes follow the CREATE TABLE order, because SELECT * returns columns in that
        // order.
        readableDatabase.rawQuery("SELECT * FROM server_statistics", null).use {
            while (it.moveToNext()) {
                rows.add(
                    mapOf(
                        "_server_id" to it.getInt(0), "_tcping" to it.getInt(1), "_real_ping" to it.getInt(2),
                        "_operator" to it.getString(3), "_created_at" to it.getLong(4),
                        "_is_vpn_running_tcping" to it.getInt(5), "_is_vpn_running_real_ping" to it.getInt(6)
                    )
                )
            }
        }
        return rows
    }

    fun getJobs(): List<Map<String, Any?>> {
        val rows = ArrayList<Map<String, Any?>>()
        readableDatabase.rawQuery("SELECT _key, _value FROM jobs", null).use {
            // Every row is returned, including repeats of a job id, since jobs has no key.
            while (it.moveToNext()) rows.add(mapOf("_key" to it.getString(0), "_value" to it.getString(1)))
        }
        return rows
    }

    /** The configs still to be sent, as (server guid, config). */
    fun getJsonConfigs(): List<Pair<String, String>> {
        val rows = ArrayList<Pair<String, String>>()
        // Only rows with _send 1, which are those added or replaced since the last clearSendFlags.
        readableDatabase.rawQuery("SELECT _guid, _config FROM json_configs WHERE _send = 1", null).use {
            while (it.moveToNext()) rows.add(it.getString(0) to it.getString(1))
        }
        return rows
    }

    fun clearSendFlags() {
        val values = ContentValues()
        values.put("_send", 0)
        // The null where clause updates every row, so all configs count as sent until
        // addJsonConfig flags one again.
        writableDatabase.update("json_configs", values, null, null)
    }

    /** Records the config that the VPN ran for server [guid], marked for upload. */
    fun addJsonConfig(guid: String, config: String) {
        // _guid is the primary key, so a second config for the same guid replaces the first and
        // flags it for upload again.
        writableDatabase.execSQL("INSERT OR REPLACE INTO json_configs (_guid, _config, _send) VALUES (?, ?, 1)", arrayOf(guid, config))
    }

    fun addServerStatistics(
        serverId: Int, tcping: Int, realPing: Int, operator: String, createdAt: Long, isVpnRunningTcping: Int, isVpnRunningRealPing: Int
    ) {
        // There is no column list, so the arguments must follow the table's column order.
        writableDatabase.execSQL(
            "INSERT INTO server_statistics VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf(serverId, tcping, realPing, operator, createdAt, isVpnRunningTcping, isVpnRunningRealPing)
        )
    }

    /** Stores the result ([ping], ms or -1) of test job [jobId]. */
    fun addJob(jobId: String, ping: String) {
        writableDatabase.execSQL("INSERT INTO jobs (_key, _value) VALUES (?, ?)", arrayOf(jobId, ping))
    }

    companion object {
        /**
         * Each character code is XORed with this value, so 'A' (65) becomes '^' (94) and back
         * again. Only the low five bits change, so the length is kept.
         */
        private const val XOR_KEY = 0x1F

        /** The storage form of app_strings values; applying it twice gives the text back. */
        @JvmStatic
        fun xorTransform(s: String): String = String(CharArray(s.length) { (s[it].code xor XOR_KEY).toChar() })

        /**
         * Closes only an open database, so calling it twice does no harm.
         */
        @JvmStatic
        fun closeDatabase(db: SQLiteDatabase) {
            if (db.isOpen) db.close()
        }

        /** The backend endpoints, each seeded as node_<name> = <base URL>/<name>. */
        val ENDPOINTS = listOf(
            "get_strings", "send_traffic", "add_statistics", "jobs_result", "send_json_configs", "get_global_ip",
            "fcm", "main_info", "send_version", "user_info", "gift", "invoice", "offers", "open_offer", "payment",
            "pay_by_card", "test_jobs", "introducer", "connections", "split_proxy"
        )

        /** The English texts, shown until the backend sends translations. */
        val SEED_STRINGS = mapOf(
            "auto_change_servers_setting" to "Change the server automatically when a test fails",
            "customer_support_id_copied" to "Customer support id copied",
            "copied_space_colon" to "Copied: ",
            "send_the_application" to "Send the application",
            "your_account_is_just_for_one_device" to "Your account is just for one device",
            "send_traffic" to "Send traffic",
            "are_you_sure_you_want" to "Are you sure you want to send ",
            "gigabytes_to_send" to " gigabytes?",
            "no" to "No",
            "yes" to "Yes",
            "reload_application" to "Reload the application to apply the language",
            "exactly_the_price" to "Exactly ",
            "rial_then_space" to " Rial ",
            "you_could_exactly_the_price" to "Transfer exactly ",
            "transfer_and_send_receipt_to_support" to " Rial and send the receipt to support",
            "you_cant_do_this_your_account_is_for_single_user" to "You can't do this: your account is for a single user",
            "we_cant_do_this_target_is_not_found" to "We can't do this: the target is not found",
            "error" to "Error",
            "we_are_at_the_sails_limit_be_patient" to "We are at the sales limit, please be patient",
            "ip" to "ip"
        )
    }
}
