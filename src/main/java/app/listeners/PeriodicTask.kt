/*
 * Runs on a java.util.Timer thread as one of two jobs picked by type. Type 0 uploads the stored
 * JSON configs keyed by application server id. Then, if any server statistics or jobs exist and
 * the last server test is more than ten seconds old, it requests the global IP, with results going
 * to MainResponseListener and ErrorHandler. Any other type only posts a UiThreadRunnable to the
 * activity's UI thread.
 */
package app.listeners

import app.core.ApiClient
import app.core.PinnedVolleyClient
import app.handlers.ErrorHandler
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.util.Utils
import java.util.Calendar
import java.util.TimerTask

class PeriodicTask(
    val activity: MainActivity,
    val type: Int
) : TimerTask() {

    override fun run() {
        when (type) {
            0 -> {
                val appPreferences = AppPreferences(activity)
                val hashMap = HashMap<String, String>()
                hashMap["Authorization"] = appPreferences.getAuthToken().toString()
                hashMap["lang"] = Utils.getLocaleKey()
                // Failures while building or sending the upload, including a missing request
                // queue, are printed, and the checks below still run.
                try {
                    val jsonConfigs = activity.databaseHelper.getJsonConfigs()
                    if (!jsonConfigs.isEmpty()) {
                        val params = LinkedHashMap<String, Any?>()
                        params["auth"] = appPreferences.getAuthToken().toString()
                        for (pair in jsonConfigs) {
                            // Each key is server_id_ plus the id looked up from the config's first
                            // element. Two configs with the same id leave one entry holding the
                            // later value; for example, ids 3 and 3 give a single server_id_3.
                            params["server_id_" + appPreferences.getApplicationServerId(pair.first as String)] = pair.second
                        }
                        val apiClient = ApiClient(PinnedVolleyClient.getInstance(activity)?.requestQueue!!)
                        val string = activity.databaseHelper.getLocalizedString("node_send_json_configs", "default")
                        apiClient.sendRequest(
                            activity,
                            string,
                            params,
                            MainResponseListener(activity, 9),
                            MainResponseListener(activity, 10),
                            hashMap
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Nothing to test when there are neither server statistics nor jobs
                if (activity.databaseHelper.getServerStatistics().isEmpty() &&
                    activity.databaseHelper.getJobs().isEmpty()
                ) {
                    return
                }
                // Times are in milliseconds. With last_server_test_time at 1,000,000 and the clock
                // at 1,008,000, 1,000,000 is not below 998,000, so no request is sent. A missing
                // value reads as 0 and passes.
                if (AppPreferences(activity).getPreferences().getLong("last_server_test_time", 0L) <
                    Calendar.getInstance().timeInMillis - 10000
                ) {
                    val string2 = activity.databaseHelper.getLocalizedString("node_get_global_ip", "default")
                    // Unlike the upload above, this step is not inside the try block.
                    val requestQueue = PinnedVolleyClient.getInstance(activity)?.requestQueue!!
                    val listener = MainResponseListener(activity, 13)
                    val errorListener = ErrorHandler(16)
                    requestQueue.add(StringRequest(Request.Method.GET, string2, listener::onResponse, errorListener))
                }
            }
            else -> {
                // runOnUiThread hands the runnable from this timer thread to the activity's main
                // thread.
                activity.runOnUiThread(UiThreadRunnable(activity, 0))
            }
        }
    }
}
