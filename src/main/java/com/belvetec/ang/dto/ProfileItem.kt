/*
 * Holds one server and converts it to and from text. toJson and fromJson round-trip all five
 * fields through a JSON object. fromLink and fromConfig build a server from text the user or the
 * backend gives, and return null when the text is not one. fromLinkOrConfig tries the link form
 * first.
 */
package com.belvetec.ang.dto

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject

/**
 * A stored server: its share link (or, for CUSTOM, its whole core config) with the address and
 * port the core connects to.
 */
class ProfileItem(
    val configType: EConfigType,
    var remarks: String,
    var server: String,
    var serverPort: Int,
    var config: String
) {
    fun toJson(): String = JSONObject()
        .put("configType", configType.name).put("remarks", remarks)
        .put("server", server).put("serverPort", serverPort).put("config", config).toString()

    companion object {
        // Expects the keys that toJson writes. A missing key, or a configType that is no enum
        // name, throws instead of returning null.
        fun fromJson(json: String): ProfileItem {
            val o = JSONObject(json)
            return ProfileItem(
                EConfigType.valueOf(o.getString("configType")), o.getString("remarks"),
                o.getString("server"), o.getInt("serverPort"), o.getString("config")
            )
        }

        /** A server from its share link (scheme://user@host:port?…#remarks), or null if it is none. */
        fun fromLink(link: String): ProfileItem? {
            // The link is trimmed before every use, and the whole trimmed link is kept as the
            // config.
            val type = EConfigType.fromScheme(link.trim()) ?: return null
            val uri = Uri.parse(link.trim())
            // Example: a link with host h, port 443 and fragment home gives remarks home, server h
            // and port 443.
            val host = uri.host ?: return null
            // Uri.getPort is -1 when the link has no port, so such a link is refused.
            if (uri.port <= 0) return null
            // Without a fragment, the host also serves as the remarks.
            return ProfileItem(type, uri.fragment ?: host, host, uri.port, link.trim())
        }

        /** A CUSTOM server from a whole core config (JSON with outbounds), or null if it is none; the core connects to its first outbound's server. */
        fun fromConfig(text: String): ProfileItem? = try {
            // Only the first outbound is read. Text that is not JSON, a missing key or a wrong
            // type throws JSONException, and that becomes null.
            val settings = JSONObject(text).getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
            // vnext is read when present, and servers only when it is absent. The address and port
            // come from the first entry.
            val server = (settings.optJSONArray("vnext") ?: settings.getJSONArray("servers")).getJSONObject(0)
            val host = server.getString("address")
            // The address is used as both remarks and server, and the whole text is kept as the
            // config.
            ProfileItem(EConfigType.CUSTOM, host, host, server.getInt("port"), text)
        } catch (e: JSONException) {
            null
        }

        /** A server from what the app can read as one: a share link, else a whole core config. */
        fun fromLinkOrConfig(text: String): ProfileItem? = fromLink(text) ?: fromConfig(text)
    }
}
