/*
 * Creates the first time it is asked for, and then keeps, one Volley request queue per process.
 * The queue is built on the application context, so it does not keep an activity alive.
 */
package app.core

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The app's one Volley request queue. */
class PinnedVolleyClient private constructor(context: Context) {
    val requestQueue: RequestQueue? = Volley.newRequestQueue(context.applicationContext)

    companion object lock {
        @Volatile
        private var instance: PinnedVolleyClient? = null

        // The volatile read skips the lock once an instance exists. The second check inside
        // synchronized lets only the first of several racing threads create it. Later ctx
        // arguments are ignored.
        fun getInstance(ctx: Context): PinnedVolleyClient? =
            instance ?: synchronized(this) { instance ?: PinnedVolleyClient(ctx).also { instance = it } }
    }
}
