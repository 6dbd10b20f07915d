/*
 * Handles the JSON replies of several Volley requests, choosing one of five handlers by the
 * integer kind given at construction. The main reply copies server settings into preferences and
 * activity fields, then redraws traffic, remote pages, ads and payment gates. It can also send the
 * app version, reload connections, or start a translations request whose reply returns here with
 * kind 3. The version reply records the version code, so later main replies stop resending it. The
 * buy and invoice replies report their status through a dialog, vibration, toast or invoice view.
 */
package app.listeners

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.widget.Toast
import app.handlers.ErrorHandler
import app.core.ApiClient
import app.core.PinnedVolleyClient
import app.core.SettingsDatabase
import app.vibration.VibrationPatterns
import com.android.volley.Response
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.util.Utils
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * Kind 0 handles a gift or buy reply, 1 the main data reply, 2 the version reply and 3 the
 * translations reply; any other value is treated as an invoice reply. The preferences object is
 * read and written through its preferences member with edit().putX(...).apply().
 */
class RemoteResponseListener(
    private val kind: Int,
    private val preferences: AppPreferences,
    private val activity: MainActivity
) : Response.Listener<Any> {
    
    /**
     * Every branch casts the response to String, so the request must deliver a String body. Only
     * JSONException is caught, here or inside the handlers.
     */
    override fun onResponse(response: Any) {
        when (kind) {
            0 -> handleBuyResponse(response as String)
            // A malformed main or translations reply is ignored, as the other kinds' are.
            1 -> try { handleMainResponse(response as String) } catch (e: JSONException) { }
            2 -> handleVersionResponse(response as String)
            3 -> try { handleTranslationsResponse(response as String) } catch (e: JSONException) { }
            else -> handleInvoiceResponse(response as String)
        }
    }
    
    /**
     * Status and message are both read before the branch, so a missing key throws and nothing at
     * all happens. Statuses other than 200, 201 and 202 are silently ignored, and the message is
     * used only for 200 and 202.
     */
    private fun handleBuyResponse(response: String) {
        try {
            val reader = JSONObject(response)
            val status = reader.getInt("status")
            val message = reader.getString("message")
            when (status) {
                200, 202 -> {
                    // The time of the last successful gift request is stored in epoch
                    // milliseconds.
                    val cal = Calendar.getInstance()
                    val timestamp = cal.getTimeInMillis()
                    preferences.preferences.edit().putLong("gift_request_last_time", timestamp).apply()
                    val alert = MaterialAlertDialogBuilder(activity)
                    alert.setMessage(message)
                    alert.setPositiveButton("ok", null)
                    // The new dialog replaces whatever dialog reference the activity held before.
                    activity.alertDialog = alert.create()
                    activity.alertDialog?.show()
                    // On API 31 and above the default vibrator from VibratorManager plays the
                    // effect from VibrationPatterns. Older versions fall back to the
                    // single-duration vibrate call for 1000 ms. Both paths check hasVibrator
                    // first, so devices without a motor are skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager = activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                        val defaultVibrator = vibratorManager.defaultVibrator
                        if (defaultVibrator.hasVibrator()) {
                            defaultVibrator.vibrate(VibrationPatterns.defaultEffect())
                        }
                    } else {
                        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (vibrator.hasVibrator()) {
                            vibrator.vibrate(1000L)
                        }
                    }
                    // Each 200 or 202 reply schedules another MainTimerTask on the activity's
                    // timer, so repeated successes add tasks rather than replacing one.
                    activity.timer.schedule(MainTimerTask(activity, activity, 0), 0L, 1000L)
                    activity.onGiftReceived()
                }
                201 -> {
                    // A 201 reply rebinds the three gift views to MainClickListener with codes 5,
                    // 6 and 7 instead of showing anything.
                    activity.binding.giftButton.setOnClickListener(MainClickListener(activity, 5))
                    activity.binding.giftCard.setOnClickListener(MainClickListener(activity, 6))
                    activity.binding.giftIcon.setOnClickListener(MainClickListener(activity, 7))
                }
            }
        } catch (e: JSONException) {
            // Ignored: response is malformed
        }
    }
    
    /**
     * Each setup call runs only after the preferences it reads have been written:
     * updateTrafficInfo, setupRemotePages, setupSharePc and setupPaymentGates. If a required key
     * is missing part-way, every later setup call is skipped for this reply.
     */
    private fun handleMainResponse(response: String) {
        
        // handleVersionResponse stores VERSION_CODE, so until a version response arrives, every
        // main response calls sendAppVersion again.
        if (preferences.preferences.getInt("last_version_sent", 0) != MainActivity.VERSION_CODE) {
            activity.sendAppVersion()
        }
        
        // A malformed body or a missing key throws JSONException, which onResponse catches; any
        // preferences written before that point stay written.
        val jsonResp = JSONObject(response)
        // Every field below lives under the data object, so a reply without it changes nothing
        // here.
        val data = jsonResp.getJSONObject("data")
        
        // The share_link key is optional; when it is absent, the previously stored link stays in
        // place.
        if (data.has("share_link")) {
            val sharing_link = data.getString("share_link")
            preferences.preferences.edit().putString("share_link", sharing_link).apply()
        }
        
        activity.binding.announcementText.setText(data.getString("announcement"))
        val announcementText = data.getString("announcement")
        preferences.preferences.edit().putString("announcement_cache", announcementText).apply()
        activity.uploaded = data.getDouble("up")
        activity.downloaded = data.getDouble("down")
        activity.totalTraffic = data.getInt("tot")
        activity.remainingDays = data.getInt("days")
        // Upload and download are stored as text built by Double.toString, for example 1.5 becomes
        // "1.5", while total and days are stored as ints.
        preferences.preferences.edit().putString("tunnel_market_upload", activity.uploaded.toString()).apply()
        preferences.preferences.edit().putString("tunnel_market_download", activity.downloaded.toString()).apply()
        preferences.preferences.edit().putInt("tunnel_market_total", activity.totalTraffic).apply()
        preferences.preferences.edit().putInt("tunnel_market_days", activity.remainingDays).apply()
        activity.updateTrafficInfo()
        val gift = data.getInt("gift_show")
        preferences.preferences.edit().putInt("gift_show", gift).apply()
        val pay = data.getInt("pay_show")
        preferences.preferences.edit().putInt("pay_show", pay).apply()
        activity.payShowMaxGig = data.getInt("pay_show_max_gig")
        activity.payShowMaxDay = data.getInt("pay_show_max_day")
        
        // The value is read back from preferences instead of using pay. When it reads 0, both
        // thresholds drop to 0, so any positive remaining traffic and days satisfy the check
        // below.
        val pay_show = preferences.preferences.getInt("pay_show", 1)
        if (pay_show == 0) {
            activity.payShowMaxGig = 0
            activity.payShowMaxDay = 0
        }
        
        // Remaining traffic is tot minus down minus up. Example: tot 50, down 10.5, up 4.5 gives
        // 35.0. With max gig 20 and max day 10 against 25 days left, both comparisons hold and
        // pay_show is overwritten with 0 after the server's value was stored.
        if (activity.payShowMaxGig < activity.totalTraffic - activity.downloaded - activity.uploaded) {
            if (activity.payShowMaxDay < activity.remainingDays) {
                preferences.preferences.edit().putInt("pay_show", 0).apply()
            }
        }
        
        // Any nonzero integer counts as shown. When the flag is false, the content object is not
        // read, and the page's earlier button, icon, data and url stay stored.
        val remotePage1Show = data.getInt("remote_page_1_show") != 0
        preferences.preferences.edit().putBoolean("remote_page_1_show", remotePage1Show).apply()
        if (preferences.preferences.getBoolean("remote_page_1_show", false)) {
            val remotePage1Content = data.getJSONObject("remote_page_1_content")
            val buttonText = remotePage1Content.getString("btn_text")
            preferences.preferences.edit().putString("remote_page_1_btn", buttonText).apply()
            val iconUrl = remotePage1Content.getString("icon")
            preferences.preferences.edit().putString("remote_page_1_icon", iconUrl).apply()
            // Inline data takes precedence over an address. Whichever one is stored, the other is
            // blanked, so at most one source is set. If neither key is present, both old values
            // remain.
            if (remotePage1Content.has("data")) {
                val htmlData = remotePage1Content.getString("data")
                preferences.preferences.edit().putString("remote_page_1_data", htmlData).apply()
                preferences.preferences.edit().putString("remote_page_1_url", "").apply()
            } else if (remotePage1Content.has("address")) {
                val address = remotePage1Content.getString("address")
                preferences.preferences.edit().putString("remote_page_1_url", address).apply()
                preferences.preferences.edit().putString("remote_page_1_data", "").apply()
            }
        }
        
        // Page 2 follows the same show, precedence and blanking rules as page 1.
        val remotePage2Show = data.getInt("remote_page_2_show") != 0
        preferences.preferences.edit().putBoolean("remote_page_2_show", remotePage2Show).apply()
        if (preferences.preferences.getBoolean("remote_page_2_show", false)) {
            val remotePage2Content = data.getJSONObject("remote_page_2_content")
            val buttonText = remotePage2Content.getString("btn_text")
            preferences.preferences.edit().putString("remote_page_2_btn", buttonText).apply()
            val iconUrl = remotePage2Content.getString("icon")
            preferences.preferences.edit().putString("remote_page_2_icon", iconUrl).apply()
            if (remotePage2Content.has("data")) {
                val htmlData = remotePage2Content.getString("data")
                preferences.preferences.edit().putString("remote_page_2_data", htmlData).apply()
                preferences.preferences.edit().putString("remote_page_2_url", "").apply()
            } else if (remotePage2Content.has("address")) {
                val address = remotePage2Content.getString("address")
                preferences.preferences.edit().putString("remote_page_2_url", address).apply()
                preferences.preferences.edit().putString("remote_page_2_data", "").apply()
            }
        }
        
        // Page 3 follows the same rules as pages 1 and 2.
        val remotePage3Show = data.getInt("remote_page_3_show") != 0
        preferences.preferences.edit().putBoolean("remote_page_3_show", remotePage3Show).apply()
        if (preferences.preferences.getBoolean("remote_page_3_show", false)) {
            val remotePage3Content = data.getJSONObject("remote_page_3_content")
            val buttonText = remotePage3Content.getString("btn_text")
            preferences.preferences.edit().putString("remote_page_3_btn", buttonText).apply()
            val iconUrl = remotePage3Content.getString("icon")
            preferences.preferences.edit().putString("remote_page_3_icon", iconUrl).apply()
            if (remotePage3Content.has("data")) {
                val htmlData = remotePage3Content.getString("data")
                preferences.preferences.edit().putString("remote_page_3_data", htmlData).apply()
                preferences.preferences.edit().putString("remote_page_3_url", "").apply()
            } else if (remotePage3Content.has("address")) {
                val address = remotePage3Content.getString("address")
                preferences.preferences.edit().putString("remote_page_3_url", address).apply()
                preferences.preferences.edit().putString("remote_page_3_data", "").apply()
            }
        }
        
        // This call comes after all three pages are stored, so it sees this reply's values.
        activity.setupRemotePages()
        // The share content uses the same rule: data beats address and the other value is blanked.
        // It is read only when the enabled flag is nonzero.
        val sharePcEnabled = data.getInt("share_pc_enabled") != 0
        preferences.preferences.edit().putBoolean("share_pc_enabled", sharePcEnabled).apply()
        if (data.getInt("share_pc_enabled") != 0) {
            val sharePcContent = data.getJSONObject("share_pc_content")
            if (sharePcContent.has("data")) {
                val htmlData = sharePcContent.getString("data")
                preferences.preferences.edit().putString("share_pc_data", htmlData).apply()
                preferences.preferences.edit().putString("share_pc_url", "").apply()
            } else if (sharePcContent.has("address")) {
                preferences.preferences.edit().putString("share_pc_data", "").apply()
                val shareUrl = sharePcContent.getString("address")
                preferences.preferences.edit().putString("share_pc_url", shareUrl).apply()
            }
        }
        activity.setupSharePc()
        // These flags are stored under key names that differ from their JSON names, such as
        // update_geo_files_enabled becoming is_update_geo_files_enabled.
        val automaticChangeServerRuleEnabled = data.getInt("automatic_change_server_rule") != 0
        preferences.preferences.edit().putBoolean("automatic_change_server_rule_enabled", automaticChangeServerRuleEnabled).apply()
        val geoFilesEnabled = data.getInt("update_geo_files_enabled") != 0
        preferences.preferences.edit().putBoolean("is_update_geo_files_enabled", geoFilesEnabled).apply()
        val thereIsTestJob = data.getInt("there_is_test_job") != 0
        preferences.preferences.edit().putBoolean("is_there_test_job", thereIsTestJob).apply()
        // All twelve ad keys are required. A missing one throws and skips the banners, the hash
        // checks and the payment gates that follow.
        val advBannerAddress = data.getString("adv_banner_address")
        val advBannerContent = data.getString("adv_banner_content")
        val advBannerClickAddress = data.getString("adv_banner_click_address")
        val advMovieAddress = data.getString("adv_movie_address")
        val advMovieContent = data.getString("adv_movie_content")
        val advMovieClickAddress = data.getString("adv_movie_click_address")
        val advMovieMinGig = data.getInt("adv_movie_min_gig")
        val advMovieMaxGig = data.getInt("adv_movie_max_gig")
        val advMovieMinDay = data.getInt("adv_movie_min_day")
        val advMovieMaxDay = data.getInt("adv_movie_max_day")
        val advBannerMinGig = data.getInt("adv_banner_min_gig")
        val advBannerMaxGig = data.getInt("adv_banner_max_gig")
        val advBannerMinDay = data.getInt("adv_banner_min_day")
        val advBannerMaxDay = data.getInt("adv_banner_max_day")
        // An ad can show when it has either a URL or inline HTML.
        val canHasAdv = advBannerAddress.length > 0 || advBannerContent.length > 0
        val canHasMovie = advMovieAddress.length > 0 || advMovieContent.length > 0
        val advFreeAmount = activity.totalTraffic - activity.downloaded - activity.uploaded
        val advFreeDays = activity.remainingDays
        // Both bounds are strict. With min 5, max 30 and 35 remaining, the traffic check fails.
        val isGigInBetween = advBannerMinGig < advFreeAmount && advFreeAmount < advBannerMaxGig
        val isDaysInBetween = advBannerMinDay < advFreeDays && advFreeDays < advBannerMaxDay
        // Zero limits mean the banner is shown regardless of remaining traffic and days
        val dontAdvBanner = !canHasAdv || (advBannerMaxGig != 0 || advBannerMaxDay != 0 || advBannerMinGig != 0 || advBannerMinDay != 0) && (!isGigInBetween || !isDaysInBetween)
        // Example: with all four banner limits 0, the banner shows whenever canHasAdv is true.
        // With max gig 30 and 35 remaining, isGigInBetween is false and the banner is hidden.
        if (dontAdvBanner) {
            activity.binding.bannerWebView.setVisibility(View.GONE)
            // The lambda returns null and does nothing. It replaces any earlier click handler with
            // a no-op.
            activity.binding.bannerWebView.setOnClickListener { obj: View? -> null }
        } else {
            activity.binding.bannerWebView.setVisibility(View.VISIBLE)
            // A URL takes precedence over inline HTML when both are present.
            if (advBannerAddress.length > 0) {
                activity.binding.bannerWebView.loadUrl(advBannerAddress)
            } else if (advBannerContent.length > 0) {
                // trimIndent strips the common leading indentation and the blank first and last
                // lines. The HTML loads with a null base URL, so it has no base for relative
                // links.
                val content = advBannerContent.trimIndent()
                activity.binding.bannerWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
            }
            // The banner becomes clickable only when it has a click address. BannerTouchListener
            // gets kind 0 here and kind 1 for the movie.
            val isAdvClickable = advBannerClickAddress.length > 0
            if (!isAdvClickable) {
                activity.binding.bannerWebView.setOnClickListener { obj: View? -> null }
                activity.binding.bannerWebView.setOnTouchListener(null)
            } else {
                val t = BannerTouchListener(0, activity, advBannerClickAddress)
                activity.binding.bannerWebView.setOnTouchListener(t)
            }
        }

        // The movie uses the same strict bounds and the same all-zero-limits rule as the banner,
        // checked against its own limits.
        val isMovieGigInBetween = advFreeAmount < advMovieMaxGig && advFreeAmount > advMovieMinGig
        val isMovieDaysInBetween = advFreeDays < advMovieMaxDay && advFreeDays > advMovieMinDay
        val dontAdvMovie = (!canHasMovie) || ((advMovieMaxDay != 0 || advMovieMaxGig != 0 || advMovieMinGig != 0 || advMovieMinDay != 0) && (!isMovieGigInBetween || !isMovieDaysInBetween))
        if (dontAdvMovie) {
            activity.binding.movieWebView.setVisibility(View.GONE)
            activity.binding.movieWebView.setOnClickListener { obj: View? -> null }
        } else {
            activity.binding.movieWebView.setVisibility(View.VISIBLE)
            if (advMovieAddress.length > 0) {
                activity.binding.movieWebView.loadUrl(advMovieAddress)
            } else if (advMovieContent.length > 0) {
                val content2 = advMovieContent.trimIndent()
                activity.binding.movieWebView.loadDataWithBaseURL(null, content2, "text/html", "UTF-8", null)
            }
            val isAdvClickable2 = advMovieClickAddress.length > 0
            if (!isAdvClickable2) {
                activity.binding.movieWebView.setOnClickListener { obj: View? -> null }
                activity.binding.movieWebView.setOnTouchListener(null)
            } else {
                val t2 = BannerTouchListener(1, activity, advMovieClickAddress)
                activity.binding.movieWebView.setOnTouchListener(t2)
            }
        }

        // Connections reload when the server hash is empty or differs from the stored
        // connections_hash. This method never writes that key itself. The string template turns a
        // null stored value into "null".
        val configsHash = data.getString("connection_hash")
        val existingHash = preferences.preferences.getString("connections_hash", "")
        if (configsHash.length == 0 || !configsHash.equals("${existingHash}")) {
            activity.loadConnections()
        }
        val languagesHash = data.getString("strings_hash")
        val existingLangHash = preferences.preferences.getString("strings_hash", "")
        // A new translations request is sent whenever the hashes differ. Its kind 3 reply is the
        // only place that stores strings_hash, so every main reply that arrives before that reply
        // sends the request again.
        if (!languagesHash.equals("${existingLangHash}")) {
            val preferences2 = AppPreferences(activity)
            val headers = HashMap<String, String>()
            // The Authorization header carries the raw token, and the lang header carries the
            // locale key from Utils.
            headers.put("Authorization", "${preferences2.authToken}")
            headers.put("lang", Utils.getLocaleKey())
            // If getInstance returns null, the !! throws NullPointerException, which onResponse
            // does not catch.
            val apiClient = ApiClient(PinnedVolleyClient.getInstance(activity)?.requestQueue!!)
            // The URL is the localized node_get_strings value, or "default" as the fallback,
            // followed by a slash and the token.
            val url = "${activity.databaseHelper.getLocalizedString("node_get_strings", "default")}/${preferences2.authToken}"
            val listener: Response.Listener<Any> = RemoteResponseListener(3, preferences2, activity)
            val errorListener = ErrorHandler(15)
            apiClient.get(activity, url, listener, errorListener, headers)
        }

        // The four gate flags are stored before setupPaymentGates reads them.
        val legalGateEnabled = data.getInt("legal_gate_enabled") != 0
        preferences.preferences.edit().putBoolean("is_legal_gate_enabled", legalGateEnabled).apply()
        val automaticC2cGateEnabled = data.getInt("automatic_c2c_gate_enabled") != 0
        preferences.preferences.edit().putBoolean("is_automatic_c2c_gate_enabled", automaticC2cGateEnabled).apply()
        val manualC2cGateEnabled = data.getInt("manual_c2c_gate_enabled") != 0
        preferences.preferences.edit().putBoolean("is_manual_c2c_gate_enabled", manualC2cGateEnabled).apply()
        val cryptoGateEnabled = data.getInt("crypto_gate_enabled") != 0
        preferences.preferences.edit().putBoolean("is_crypto_gate_enabled", cryptoGateEnabled).apply()
        activity.setupPaymentGates()
    }
    
    /**
     * The body is not parsed, so any reply delivered to this listener counts as success.
     */
    private fun handleVersionResponse(response: String) {
        
        // handleMainResponse checks for this value, or the version would be sent on every main
        // response.
        preferences.preferences.edit().putInt("last_version_sent", MainActivity.VERSION_CODE).apply()
    }
    
    /**
     * The hash is stored only after every string is written, so if parsing fails part-way, the
     * next main response sees a different hash and refetches.
     */
    private fun handleTranslationsResponse(response: String) {
        // The reply maps each language key to an object of string keys and values. A language
        // entry that is not an object throws JSONException, which stops the loop before the hash
        // is written.
        val jsonResp = JSONObject(response)
        val data = jsonResp.getJSONObject("data")
        val hash = data.getString("strings_hash")
        val langs = data.getJSONObject("users_strings")
        val keysLangs = langs.keys()
        while (keysLangs.hasNext()) {
            val langKey = keysLangs.next()
            val langObj = langs.getJSONObject(langKey)
            val keysObjs = langObj.keys()
            while (keysObjs.hasNext()) {
                val string_key = keysObjs.next()
                val string_val = langObj.getString(string_key)
                try {
                    // Each string gets its own getWritableDatabase call. An IllegalStateException
                    // skips only that string, and the loop continues.
                    val open = activity.databaseHelper.getWritableDatabase()
                    val args = ContentValues()
                    args.put("_key", string_key)
                    // The value is stored after SettingsDatabase.xorTransform, not as received.
                    args.put("_value", SettingsDatabase.xorTransform(string_val))
                    args.put("_lang", langKey)
                    // This is an upsert keyed on _key and _lang. Example: if the key "error"
                    // already exists for "en", update returns 1 and no insert happens. If no row
                    // exists, update returns 0 and a row is inserted.
                    val affected = open.update("app_strings", args, "_key=? AND _lang=?", arrayOf(string_key, langKey))
                    if (affected == 0) {
                        open.insert("app_strings", null, args)
                    }
                } catch (e: IllegalStateException) {
                    // Database not available; skip this string
                }
            }
        }
        preferences.preferences.edit().putString("strings_hash", hash).apply()
    }

    /**
     * Statuses 200 and 202 both show the invoice, but only 200 records last_time_invoice_created.
     * Status 201 shows the sales-limit message, and any other status shows the localized error
     * message.
     */
    private fun handleInvoiceResponse(response: String) {
        try {
            val reader = JSONObject(response)
            val message: String?
            when (reader.getInt("status")) {
                200, 202 -> {
                    if (reader.getInt("status") == 200) {
                        val timestamp = Calendar.getInstance().getTimeInMillis()
                        preferences.preferences.edit().putLong("last_time_invoice_created", timestamp).apply()
                    }
                    // For 200 and 202 the data object must hold both amount and pan as strings.
                    // Otherwise JSONException skips the invoice, and no toast is shown either.
                    val invoice = reader.getJSONObject("data")
                    val amount = invoice.getString("amount")
                    // The amount is kept on the activity before showInvoice runs. The return then
                    // skips the toast below.
                    activity.invoiceAmount = amount
                    val pan = invoice.getString("pan")
                    activity.showInvoice(amount, pan)
                    return
                }
                201 -> message = activity.databaseHelper.getLocalizedString("we_are_at_the_sails_limit_be_patient", null)
                else -> message = activity.databaseHelper.getLocalizedString("error", null)
            }
            // The toast runs only for statuses other than 200 and 202, using a message looked up
            // with a null fallback.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        } catch (e: JSONException) {
            // Ignored: response is malformed
        }
    }
}
