/*
 * Handles the server reply fetched from a target URL and falls back to the next target URL on any
 * failure. A Volley error and an unparseable body take the same path. When targetUrl is empty, the
 * current URL is saved as the rotation start point, and then openTargetUrl is called with
 * settings.nextTargetUrl(). A good body clears the first-time flag and stores free_remain, the
 * support ids and the announcement. It then wires the main buttons and either shows the update
 * banner or picks between the update screen and the main screen.
 */
package app.listeners

import android.view.View
import androidx.preference.PreferenceManager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.belvetec.ang.R
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import org.json.JSONObject

class ServerResponseHandler(
    val activity: MainActivity,
    val settings: AppPreferences,
    val targetUrl: String
) : Response.Listener<Any?>, Response.ErrorListener {

    /**
     * Same as the primary constructor, with the arguments in reverse order.
     */
    constructor(targetUrl: String, settings: AppPreferences, activity: MainActivity) : this(activity, settings, targetUrl)

    /**
     * settings.nextTargetUrl() is called after the start point is saved, so the saved value is the
     * URL in use before the switch.
     */
    override fun onErrorResponse(volleyError: VolleyError?) {
        // Remember where the rotation of target URLs started before switching to the next one
        if (targetUrl == "") {
            val currentTargetUrl = settings.getCurrentTargetUrl()
            val edit = settings.getPreferences().edit()
            edit.putString("target_url_change_start_point", currentTargetUrl)
            edit.apply()
        }
        activity.openTargetUrl(settings.nextTargetUrl())
    }

    override fun onResponse(obj: Any?) {
        // A null or malformed body, or any missing key read below, throws and ends in the catch
        // block, which switches URL exactly as onErrorResponse does.
        val body = obj as String?
        try {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            if (sharedPreferences.getBoolean("isFirstTime", true)) {
                sharedPreferences.edit().putBoolean("isFirstTime", false).apply()
            }
            // Every read uses a throwing getter, so processing stops at the first missing field.
            // Changes already made, such as the saved gift_show or the announcement text, stay in
            // place.
            val jSONObject = JSONObject(body).getJSONObject("data")
            val freeRemain = jSONObject.getInt("free_remain")
            val edit = settings.getPreferences().edit()
            edit.putInt("gift_show", freeRemain)
            edit.apply()
            activity.tgSupportId = jSONObject.getString("tg_support_id")
            activity.tgSupportChannel = jSONObject.getString("tg_support_channel")
            activity.binding.announcementText.setText(jSONObject.getString("announcement"))
            val appPreferences = AppPreferences(activity)
            val announcement = jSONObject.getString("announcement")
            val cacheEdit = appPreferences.getPreferences().edit()
            cacheEdit.putString("announcement_cache", announcement)
            cacheEdit.apply()
            activity.binding.mainButtonOne.setOnClickListener(MainActionClickListener(activity, 2))
            activity.binding.mainButtonTwo.setOnClickListener(MainActionClickListener(activity, 3))
            // The announcement click listener is set only when that resource string is empty.
            if (activity.getString(R.string.user_telegram_chanel_url).length == 0) {
                activity.binding.announcementText.setOnClickListener(MainActionClickListener(activity, 13))
            }
            activity.lastVersionDownloadLink = jSONObject.getString("last_version_download_link")
            // Above this version, only the update banner becomes visible and neither screen is switched.
            if (jSONObject.getInt("last_version_allowed") > MainActivity.VERSION_CODE) {
                activity.binding.updateBanner.visibility = View.VISIBLE
            } else {
                // Example: last_version 120 with VERSION_CODE 118 stores update_enabled as true,
                // while equal values store false.
                val updateEnabled = jSONObject.getInt("last_version") > MainActivity.VERSION_CODE
                val updateEdit = settings.getPreferences().edit()
                updateEdit.putBoolean("update_enabled", updateEnabled)
                updateEdit.apply()
                activity.refreshSupportInfo()
                // A token string shorter than seven characters leads to the update screen;
                // otherwise the main screen opens.
                if (AppPreferences(activity).getAuthToken().toString().length < 7) {
                    activity.showUpdateScreen()
                } else {
                    activity.showMainScreen()
                }
            }
        } catch (e: Exception) {
            if (targetUrl == "") {
                val currentTargetUrl = settings.getCurrentTargetUrl()
                val edit = settings.getPreferences().edit()
                edit.putString("target_url_change_start_point", currentTargetUrl)
                edit.apply()
            }
            activity.openTargetUrl(settings.nextTargetUrl())
        }
    }
}
