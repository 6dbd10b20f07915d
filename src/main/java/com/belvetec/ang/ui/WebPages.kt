/*
 * Hands a page to the SwitchCallback, either built from inline data or fetched from a URL with the
 * user's token and language sent as headers.
 */
package com.belvetec.ang.ui

import android.content.Context
import app.core.ApiClient
import app.core.PinnedVolleyClient
import app.handlers.ErrorHandler
import app.dispatch.SwitchCallback
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.util.Utils
import org.json.JSONObject

/** Shows a backend page through [page]: the inline HTML when there is some, else the page fetched from the URL. */
object WebPages {
    fun show(context: Context, data: String?, url: String?, page: SwitchCallback) {
        if (!data.isNullOrEmpty()) {
            // Inline data reaches onResponse wrapped in a JSON object under the key data. With
            // neither data nor a URL, nothing is called.
            page.onResponse(JSONObject().put("data", data).toString())
        } else if (!url.isNullOrEmpty()) {
            val headers = hashMapOf("Authorization" to AppPreferences(context).authToken.toString(), "lang" to Utils.getLocaleKey())
            ApiClient(PinnedVolleyClient.getInstance(context)?.requestQueue!!).get(context, url, page, ErrorHandler(page.kind), headers)
        }
    }
}
