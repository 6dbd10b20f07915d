/*
 * Records a successful Volley string response in shared preferences and ignores the response body.
 * The mode given at construction chooses which preference key is written.
 */
package app.callbacks

import com.android.volley.Response
import com.belvetec.ang.tools.AppPreferences

class PrefsResponseListener(
    val prefs: AppPreferences,
    val mode: Int
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        when (mode) {
            0 -> {
                // مرحله ثبت موفقیت آمیز
                val editor = prefs.getPreferences().edit()
                // RequestTask mode 0 reads this flag on each run and stops rescheduling itself
                // once it is true.
                editor.putBoolean("firebase_token_sent", true)
                editor.apply()
            }
            else -> {
                val editor = prefs.getPreferences().edit()
                editor.putString("my_introducer_client_id", "")
                editor.apply()
            }
        }
    }
}
