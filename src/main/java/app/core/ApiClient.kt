/*
 * Queues Volley string requests on the queue it is given, all as Utf8Request so answers are
 * decoded by their charset header. send turns an endpoint name into a URL from SettingsDatabase,
 * then posts a form through sendRequest. post sends a raw JSON body, and get sends headers only.
 * Results and failures arrive only through the listeners passed in.
 */
package app.core

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest

/** Builds the app's string requests (form, JSON or GET) with their headers and queues them. */
class ApiClient(private val queue: RequestQueue) {

    /** Posts [params] to the backend endpoint named [endpoint] (its node_<endpoint> row). */
    fun send(
        ctx: Context, endpoint: String, params: Map<String, String>, listener: Response.Listener<in String>,
        errorListener: Response.ErrorListener, headers: Map<String, String>
    ) {
        // A database helper is opened for this one lookup and closed right after.
        val database = SettingsDatabase(ctx)
        // Reads the "default" row seeded when the database was created: endpoint "gift" reads
        // node_gift, which holds <base URL>/gift. Without such a row the URL is null.
        val url = database.getLocalizedString("node_$endpoint", "default")
        database.close()
        sendRequest(ctx, url, params, listener, errorListener, headers)
    }

    /** A form POST of [params]. */
    fun sendRequest(
        ctx: Context, url: String?, params: Map<String, Any?>, listener: Response.Listener<in String>,
        errorListener: Response.ErrorListener, headers: Map<String, String>
    ) {
        queue.add(object : Utf8Request(Request.Method.POST, url, listener, errorListener) {
            override fun getHeaders(): Map<String, String> = headers
            // Volley form-encodes this map; every value goes through toString, so a null value is
            // sent as the text "null".
            override fun getParams(): Map<String, String> = params.mapValues { it.value.toString() }
        })
    }

    /** A POST whose body is the JSON text in params["req_body"]. */
    fun post(
        ctx: Context, url: String?, params: Map<String, String>, listener: Response.Listener<in String>,
        errorListener: Response.ErrorListener, headers: Map<String, String>
    ) {
        queue.add(object : Utf8Request(Request.Method.POST, url, listener, errorListener) {
            // Content-Type is taken out of the header map and given through getBodyContentType
            // instead, so the request names it only once.
            override fun getHeaders(): Map<String, String> = headers - "Content-Type"
            override fun getBodyContentType(): String = headers["Content-Type"] ?: "application/json"
            // Kotlin's toByteArray encodes as UTF-8; a missing req_body sends an empty body.
            override fun getBody(): ByteArray = params["req_body"].orEmpty().toByteArray()
        })
    }

    fun get(
        ctx: Context, url: String, listener: Response.Listener<in String>, errorListener: Response.ErrorListener,
        headers: Map<String, String>
    ) {
        queue.add(object : Utf8Request(Request.Method.GET, url, listener, errorListener) {
            override fun getHeaders(): Map<String, String> = headers
        })
    }
}

/** A string request that reads an answer naming no charset as UTF-8 (JSON's encoding) rather than Volley's ISO-8859-1. */
private open class Utf8Request(
    method: Int, url: String?, listener: Response.Listener<in String>, errorListener: Response.ErrorListener
) : StringRequest(method, url, { listener.onResponse(it) }, errorListener) {
    // The charset comes from the Content-Type header, or UTF-8 when it names none. The cache entry
    // is built from the answer's own headers.
    override fun parseNetworkResponse(response: NetworkResponse): Response<String> = Response.success(
        String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
        HttpHeaderParser.parseCacheHeaders(response)
    )
}
