/*
 * Volley error listener that only logs a warning with requestKind, the HTTP status and the error.
 */
package app.handlers

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

/** The error listener of requests whose failure only needs recording; [requestKind] names the request. */
class ErrorHandler(val requestKind: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        // With no network response, as when no connection was made, the status prints as "null";
        // with requestKind 3, a 404 logs as "request 3 failed: 404".
        Log.w("ErrorHandler", "request $requestKind failed: ${error?.networkResponse?.statusCode}", error)
    }
}
