package app.listeners

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.preference.PreferenceManager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.belvetec.ang.AngApplication
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.util.MessageUtil
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.QRCodeDecoder
import com.belvetec.ang.util.Utils
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import p.S0_2
import app.core.ApiClient
import app.core.AppUtils
import app.core.PinnedVolleyClient
import app.core.SettingsDatabase
import app.handlers.ErrorHandler
import com.google.android.material.snackbar.Snackbar

/**
 * Handles Volley responses, Volley errors and the Branch init callback for [MainActivity];
 * [mode] selects which request the callback belongs to.
 */
class MainResponseListener(
    val activity: MainActivity,
    val mode: Int
) : Response.Listener<Any?>, Response.ErrorListener, Branch.BranchUniversalReferralInitListener, S0_2 {
    override fun onResponse(response: Any?) {
        var response = response
        when (mode) {
            0 -> {
                response = response as String
                try {
                    try {
                        val sdb = activity.databaseHelper.writableDatabase
                        sdb.execSQL("DELETE FROM server_statistics")
                        SettingsDatabase.closeDatabase(sdb)
                    } catch (ignore: IllegalStateException) {
                    }
                    val jObject = JSONObject(response)
                    if (jObject.getInt("status") == 201) {
                        activity.onStatisticsSent()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            1 -> {
                response = response as String
                try {
                    try {
                        val sdb = activity.databaseHelper.writableDatabase
                        sdb.execSQL("DELETE FROM jobs")
                        SettingsDatabase.closeDatabase(sdb)
                    } catch (ignore: IllegalStateException) {
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            2 -> {
                response = response as String
                try {
                    val obj = JSONObject(response)
                    val data = obj.getJSONObject("data")
                    val statistics = data.getJSONObject("statistics")
                    val up = statistics.getDouble("up")
                    val down = statistics.getDouble("down")
                    val days = statistics.getInt("days")
                    val tot = statistics.getInt("tot")
                    activity.binding.daysProgress.setProgress(days * 100 / 30)
                    activity.binding.trafficProgress.setProgress(100 - ((up + down) * 100 / tot).toInt())
                    val appPrefs = AppPreferences(activity)
                    val email = data.getString("email")
                    val password = data.getString("password")
                    val userIdForSupport = data.getString("user_id")
                    val editor = appPrefs.getPreferences().edit()
                    editor.putString("user_id_for_support", userIdForSupport)
                    editor.apply()
                    activity.binding.userIdText.setText(userIdForSupport)
                    activity.binding.userIdQrImage.setImageBitmap(
                        QRCodeDecoder.createQRCode(
                            appPrefs.getUserIdForSupport().toString()
                        )
                    )
                    val updatedToken = AppUtils.encrypt(
                        "$email|$password",
                        "YOUR_TOKEN_KEY"
                    )
                    val tokenEditor = appPrefs.getPreferences().edit()
                    tokenEditor.putString("auth_token", updatedToken)
                    tokenEditor.apply()
                    val calendar = Calendar.getInstance()
                    val now = calendar.timeInMillis
                    val timeEditor = appPrefs.getPreferences().edit()
                    timeEditor.putLong("last_time_authenticate", now)
                    timeEditor.apply()
                    activity.updateUserInfo()
                    activity.isRequesting = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            5, 6 -> {
                response = response as String
                try {
                    val obj = JSONObject(response)
                    val data = obj.getJSONObject("data")
                    val url = data.getString("address")
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            7 -> {
                response = response as String
                try {
                    val obj = JSONObject(response)
                    val data = obj.getJSONObject("data")
                    val url = data.getString("address")
                    activity.binding.paymentWebView.visibility = View.VISIBLE
                    activity.binding.paymentWebView.loadUrl(url)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            9 -> {
                response = response as String
                activity.databaseHelper.clearSendFlags()
            }

            11 -> {
                response = response as String
                try {
                    val obj = JSONObject(response)
                    val data = obj.getJSONObject("data")
                    val jobs = data.getJSONArray("jobs")
                    for (i in 0..<jobs.length()) {
                        val jobObject = jobs.getJSONObject(i)
                        val jobConfig = jobObject.getString("config")
                        val targetsInterval = jobObject.getJSONArray("targets")
                        for (j in 0..<targetsInterval.length()) {
                            val jObject = targetsInterval.getJSONObject(j)
                            val jobId = jObject.getString("job_id")
                            val jItems = jObject.getJSONObject("job_item")
                            val keys = jItems.keys()
                            // Each target fills the job's config template with its own values
                            var targetConfig = jobConfig
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val value = jItems.getString(key)
                                targetConfig = targetConfig.replace(key, value)
                            }
                            if (activity.mainViewModel.isRunning.value == false) {
                                MessageUtil.sendMsg2TestServiceForTestJob(
                                    activity.application,
                                    7,
                                    Pair(jobId, targetConfig)
                                )
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            12 -> {
                response = response as String
                try {
                    val obj = JSONObject(response)
                    val data = obj.getJSONObject("data")
                    val offers = data.getJSONArray("offers")
                    activity.binding.offersMessage.text = ""
                    activity.binding.offersLayout.visibility = View.VISIBLE
                    activity.binding.offersList.visibility = View.VISIBLE
                    activity.binding.offerLayout1.visibility = View.GONE
                    activity.binding.offerLayout2.visibility = View.GONE
                    activity.binding.offerLayout3.visibility = View.GONE
                    activity.binding.offerLayout4.visibility = View.GONE
                    activity.binding.offerLayout5.visibility = View.GONE
                    for (i in 0..<offers.length()) {
                        val offerId = offers.getJSONObject(i).getInt("id")
                        val dsc = offers.getJSONObject(i).getString("dsc")
                        val html = offers.getJSONObject(i).getString("html")
                        if (i == 0) {
                            activity.binding.offerLayout1.visibility = View.VISIBLE
                            activity.binding.offerDescription1.text = dsc
                            activity.binding.offerLayout1.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    0,
                                    activity
                                )
                            )
                            activity.binding.offerButton1.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    6,
                                    activity
                                )
                            )
                            activity.binding.offerDescription1.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    7,
                                    activity
                                )
                            )
                            activity.binding.offerWebView1.setOnTouchListener(
                                WebViewTouchListener(activity, offerId, 3)
                            )
                            activity.binding.offerDescription1.visibility = View.GONE
                            activity.binding.offerWebView1.visibility = View.VISIBLE
                            val webSettings = activity.binding.offerWebView1.settings
                            webSettings.javaScriptEnabled = true
                            activity.binding.offerWebView1.loadDataWithBaseURL(
                                null,
                                html.trim(),
                                "text/html", "UTF-8", null
                            )
                        }
                        if (i == 1) {
                            activity.binding.offerLayout2.visibility = View.VISIBLE
                            activity.binding.offerDescription2.text = dsc
                            activity.binding.offerLayout2.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    8,
                                    activity
                                )
                            )
                            activity.binding.offerButton2.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    9,
                                    activity
                                )
                            )
                            activity.binding.offerDescription2.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    10,
                                    activity
                                )
                            )
                            activity.binding.offerWebView2.setOnTouchListener(
                                WebViewTouchListener(activity, offerId, 4)
                            )
                            activity.binding.offerDescription2.visibility = View.GONE
                            activity.binding.offerWebView2.visibility = View.VISIBLE
                            val webSettings = activity.binding.offerWebView2.settings
                            webSettings.javaScriptEnabled = true
                            activity.binding.offerWebView2.loadDataWithBaseURL(
                                null,
                                html.trim(),
                                "text/html", "UTF-8", null
                            )
                        }
                        if (i == 2) {
                            activity.binding.offerLayout3.visibility = View.VISIBLE
                            activity.binding.offerDescription3.text = dsc
                            activity.binding.offerLayout3.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    11,
                                    activity
                                )
                            )
                            activity.binding.offerButton3.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    12,
                                    activity
                                )
                            )
                            activity.binding.offerDescription3.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    13,
                                    activity
                                )
                            )
                            activity.binding.offerWebView3.setOnTouchListener(
                                WebViewTouchListener(activity, offerId, 0)
                            )
                            activity.binding.offerDescription3.visibility = View.GONE
                            activity.binding.offerWebView3.visibility = View.VISIBLE
                            val webSettings = activity.binding.offerWebView3.settings
                            webSettings.javaScriptEnabled = true
                            activity.binding.offerWebView3.loadDataWithBaseURL(
                                null,
                                html.trim(),
                                "text/html", "UTF-8", null
                            )
                        }
                        if (i == 3) {
                            activity.binding.offerLayout4.visibility = View.VISIBLE
                            activity.binding.offerDescription4.text = dsc
                            activity.binding.offerLayout4.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    14,
                                    activity
                                )
                            )
                            activity.binding.offerButton4.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    1,
                                    activity
                                )
                            )
                            activity.binding.offerDescription4.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    2,
                                    activity
                                )
                            )
                            activity.binding.offerWebView4.setOnTouchListener(
                                WebViewTouchListener(activity, offerId, 1)
                            )
                            activity.binding.offerDescription4.visibility = View.GONE
                            activity.binding.offerWebView4.visibility = View.VISIBLE
                            val webSettings = activity.binding.offerWebView4.settings
                            webSettings.javaScriptEnabled = true
                            activity.binding.offerWebView4.loadDataWithBaseURL(
                                null,
                                html.trim(),
                                "text/html", "UTF-8", null
                            )
                        }
                        if (i == 4) {
                            activity.binding.offerLayout5.visibility = View.VISIBLE
                            activity.binding.offerDescription5.text = dsc
                            activity.binding.offerLayout5.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    3,
                                    activity
                                )
                            )
                            activity.binding.offerButton5.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    4,
                                    activity
                                )
                            )
                            activity.binding.offerDescription5.setOnClickListener(
                                OfferClickListener(
                                    offerId,
                                    5,
                                    activity
                                )
                            )
                            activity.binding.offerWebView5.setOnTouchListener(
                                WebViewTouchListener(activity, offerId, 2)
                            )
                            activity.binding.offerDescription5.visibility = View.GONE
                            activity.binding.offerWebView5.visibility = View.VISIBLE
                            val webSettings = activity.binding.offerWebView5.settings
                            webSettings.javaScriptEnabled = true
                            activity.binding.offerWebView5.loadDataWithBaseURL(
                                null,
                                html.trim(),
                                "text/html", "UTF-8", null
                            )
                        }
                    }
                } catch (ignore: JSONException) {
                }
            }

            13 -> try {
                reportStatistics(response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            else -> {
                response = response as String
                activity.binding.loadingView.visibility = View.GONE
                activity.updateUserInfo()
            }
        }
    }

    @Throws(JSONException::class)
    private fun reportStatistics(response: Any?) {
        var response = response
        response = response as String
        val obj = JSONObject(response)
        val ip =
            obj.getString(
                activity.databaseHelper.getLocalizedString(
                    "ip",
                    null
                )
            )
        val context = AngApplication.application
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val appPrefs = AppPreferences(activity)
        var jData = JSONObject()
        jData.put("auth_token", appPrefs.getAuthToken().toString())
        jData.put("auth", appPrefs.getAuthToken().toString())
        jData.put("ip", ip)
        val statistics = activity.databaseHelper.getServerStatistics()
        val report = JSONArray()
        for (i in statistics) {
            val serverId = i["_server_id"] as? Int ?: continue
            val tcpPing = i["_tcping"] as? Int ?: continue
            val realPing = i["_real_ping"] as? Int ?: continue
            val operator = i["_operator"] as? String ?: continue
            val time = i["_created_at"] as? Long ?: continue
            val isVpnRunningTcpPing = i["_is_vpn_running_tcping"] as? Int ?: continue
            val isVpnRunningRealPing = i["_is_vpn_running_real_ping"] as? Int ?: continue
            val item = JSONObject()
            item.put("server_id", serverId.toString())
            item.put("tcp_ping", tcpPing.toString())
            item.put("real_ping", realPing.toString())
            item.put("operator", operator)
            item.put("time", time.toString())
            item.put("is_vpn_running_tcp_ping", isVpnRunningTcpPing.toString())
            item.put("is_vpn_running_real_ping", isVpnRunningRealPing.toString())
            val manager = MmkvManager
            val server = manager.getSelectServer()
            item.put(
                "selected_server_id",
                if (server == null || server.isEmpty()) 0 else Integer.parseInt(
                    prefs.getString(
                        "application_server_id_" + manager.getSelectServer(),
                        "0"
                    ).toString()
                )
            )
            report.put(item)
        }

        val lock = PinnedVolleyClient.lock
        if (report.length() > 0) {
            jData.put("statistics", report)
            val header = HashMap<String, String>()
            header["Content-Type"] = "application/json"
            header["Authorization"] = appPrefs.getAuthToken().toString()
            header["lang"] = Utils.getLocaleKey()
            val params = HashMap<String, String>()
            val m = lock.getInstance(activity)?.requestQueue!!
            val api = ApiClient(m)
            params["req_body"] = jData.toString()
            api.post(
                activity,
                activity.databaseHelper.getLocalizedString("node_add_statistics", "default"),
                params,
                MainResponseListener(activity, 0),
                ErrorHandler(15),
                header
            )
        }
        jData = JSONObject()
        val p = AppPreferences(activity)
        val headerJobs = HashMap<String, String>()
        headerJobs["Content-Type"] = "application/json"
        headerJobs["Authorization"] = p.getAuthToken().toString()
        headerJobs["lang"] = Utils.getLocaleKey()
        jData.put("auth_token", p.getAuthToken().toString())
        jData.put("auth", p.getAuthToken().toString())
        jData.put("ip", ip)
        jData.put("operator", AppUtils.getOperator(activity))
        val jobs = activity.databaseHelper.getJobs()
        val jobsData = JSONArray()
        for (i in jobs) {
            val id = i["_key"] as? String ?: continue
            val value = i["_value"] as? String ?: continue
            val jobItem = JSONObject()
            jobItem.put("job_id", id)
            jobItem.put("ping", value)
            jobsData.put(jobItem)
        }
        jData.put("jobs", jobsData)
        if (jobsData.length() > 0) {
            val params = HashMap<String, String>()
            params["req_body"] = jData.toString()
            val m = lock.getInstance(activity)?.requestQueue!!
            val api = ApiClient(m)
            api.post(
                activity,
                activity.databaseHelper.getLocalizedString("node_jobs_result", "default"),
                params,
                MainResponseListener(activity, 1),
                ErrorHandler(15),
                headerJobs
            )
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        when (mode) {
            3 -> {
                activity.isRequesting = false
            }

            16 -> {
                activity.binding.loadingView.visibility = View.GONE
                val statusCode = error.networkResponse?.statusCode
                if (statusCode == 403) {
                    var errMsg = activity.databaseHelper.getLocalizedString(
                        "you_cant_do_this_your_account_is_for_single_user",
                        null
                    )
                    Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                } else if (statusCode == 404) {
                    var errMsg =
                        activity.databaseHelper.getLocalizedString(
                            "we_cant_do_this_target_is_not_found",
                            null
                        )
                    Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                } else {
                    var errMsg =
                        activity.databaseHelper.getLocalizedString(
                            "error",
                            null
                        )
                    Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                }
            }

            4 -> {
                activity.handleRequestFailure()
            }

            10 -> {
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 403) {
                        var errMsg = activity.databaseHelper.getLocalizedString(
                            "you_cant_do_this_your_account_is_for_single_user",
                            null
                        )
                        Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                    } else if (error.networkResponse.statusCode == 404) {
                        var errMsg = activity.databaseHelper.getLocalizedString(
                            "we_cant_do_this_target_is_not_found",
                            null
                        )
                        Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                    } else {
                        activity.databaseHelper.clearSendFlags()
                        var errMsg =
                            activity.databaseHelper.getLocalizedString(
                                "error",
                                null
                            )
                        Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                    }
                } else {
                    activity.databaseHelper.clearSendFlags()
                    var errMsg =
                        activity.databaseHelper.getLocalizedString(
                            "error",
                            null
                        )
                    Snackbar.make(activity, activity.binding.anchorImage, "$errMsg", Snackbar.LENGTH_LONG).show()
                }
            }

            else -> {
                activity.handleRequestFailure()
                activity.isAuthenticating = false
            }
        }
    }

    override fun onInitFinished(
        branchUniversalObject: BranchUniversalObject?,
        linkProperties: LinkProperties?,
        error: BranchError?
    ) {
        if (error != null) {
            Log.e(
                "BranchSDK_Tester",
                "branch init failed. Caused by -" + error.message
            )
        } else if (branchUniversalObject != null) {
            val data = branchUniversalObject.contentMetadata.convertToJson()
            val appPrefs = AppPreferences(activity)
            val introCode = data.optString("intro_code", null) ?: return
            val editor = appPrefs.getPreferences().edit()
            editor.putString("my_introducer_client_id", introCode)
            editor.apply()
        }
    }
}
