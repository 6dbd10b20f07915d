/*
 * Runs MainActivity through startMain against a local TestServer fed by Answers builders. It then
 * checks what the activity stores in preferences, shows in its binding views and launches as
 * intents. Tests preset the answers they care about before launching, because startup already
 * requests start data, user info, main info, strings and connections. started() takes the next
 * launched intent, so each click is checked before the next one.
 */
package com.belvetec.ang.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.listeners.BannerTouchListener
import app.listeners.MainResponseListener
import app.listeners.RemoteResponseListener
import app.state.AppState
import com.android.volley.VolleyError
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.util.Utils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testutil.Answers
import testutil.TOKEN
import testutil.TestServer
import testutil.idleUntil
import testutil.prefs
import testutil.startMain

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = TestServer()

    @After
    fun stop() = server.stop()

    /**
     * Each call consumes one started intent, so calls must follow the clicks in the same order.
     */
    private fun MainActivity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun startStoresTheStartDataSignsInAndShowsTheMainScreen() {
        // A null token forces sign-in through user_info. last_version 25 is above the version 24
        // the app reports to send_version, so the update banner shows.
        server.answers["/user_info"] = 200 to Answers.userInfo()
        server.answers["/main_info"] = 200 to Answers.mainInfo("days" to 15)
        server.answers["/"] = 200 to Answers.start("last_version" to 25)
        val activity = startMain(server, token = null)
        assertEquals(View.VISIBLE, activity.binding.updateBanner.visibility)
        assertEquals(View.VISIBLE, activity.binding.giftButton.visibility)
        assertFalse(prefs.getBoolean("isFirstTime", true))
        assertEquals("support_bot", activity.supportUsername)
        assertEquals("https://example.org/app.apk", activity.updateUrl)
        assertEquals("news_channel", activity.tgSupportChannel)
        assertEquals("U-1001", prefs.getString("user_id_for_support", null))
        // Progress values come from the main info answer: 15 days shows as 50.
        assertEquals(50, activity.binding.daysProgress.progress)
        assertEquals(70, activity.binding.trafficProgress.progress)
        assertNotNull((activity.binding.userIdQrImage.drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        // The token stored by sign-in is the one sent as auth with main_info.
        assertTrue(prefs.getString("auth_token", "")!!.length > 7)
        assertEquals(prefs.getString("auth_token", ""), server.call("/main_info")!!.form["auth"])
        assertEquals("24", server.call("/send_version")!!.form["version"])
        // A second launch reuses the stored user info: the id and QR show again, while user_info
        // was requested only once.
        val later = startMain(server, token = null)
        idleUntil { later.binding.userIdText.text.toString() == "U-1001" && later.binding.userIdQrImage.drawable != null }
        assertEquals(1, server.calls.count { it.path == "/user_info" })
    }

    @Test
    fun aFailedOrBadTargetMovesOnToThePushedUrlAndANewerAllowedVersionOnlyShowsTheBanner() {
        val pushed = TestServer()
        // The first target fails with 500, so startup turns to the address pushed earlier under
        // alt_url_firebase_messaging. The failed address is kept as target_url_change_start_point.
        server.answers["/"] = 500 to "{}"
        // last_version_allowed 25 only shows the update banner, and main_info is never asked of
        // the failed server.
        pushed.answers["/"] = 200 to Answers.start("last_version_allowed" to 25)
        prefs.edit().putString("alt_url_firebase_messaging", pushed.baseUrl).commit()
        val activity = startMain(server) { pushed.call("/") != null }
        idleUntil { activity.binding.updateBanner.visibility == View.VISIBLE }
        assertEquals(server.baseUrl, prefs.getString("target_url_change_start_point", null))
        assertEquals(null, server.call("/main_info"))
        // A non-JSON answer to openTargetUrl clears the start point. After 30 seconds of looper
        // time, the first server is asked for its start data again.
        pushed.answers["/"] = 200 to "not json"
        activity.openTargetUrl(pushed.baseUrl)
        idleUntil { !prefs.contains("target_url_change_start_point") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleUntil { server.calls.count { it.path == "/" } == 2 }
        pushed.stop()
    }

    @Test
    fun mainInfoIsStoredAndShownAndTranslationsAreUsed() {
        // One main info answer switches on several features at once, and the assertions below
        // check each in preferences or views.
        server.answers["/main_info"] = 200 to Answers.mainInfo(
            "share_link" to "https://share", "remote_page_1_show" to 1,
            "remote_page_1_content" to JSONObject().put("btn_text", "Guide").put("icon", "").put("data", "<p>Guide</p>"),
            "share_pc_enabled" to 1, "share_pc_content" to JSONObject().put("address", "https://pc"),
            "adv_banner_content" to "<b>ad</b>", "adv_banner_click_address" to "https://ad", "there_is_test_job" to 1,
            "gift_show" to 0
        )
        server.answers["/get_strings"] = 200 to Answers.strings("yes" to "بله")
        server.answers["/connections"] = 200 to Answers.connections("vless://id@127.0.0.1:443#One")
        val activity = startMain(server)
        assertEquals("https://share", prefs.getString("share_link", null))
        assertEquals("1.0", prefs.getString("tunnel_market_upload", null))
        assertEquals(20, prefs.getInt("tunnel_market_days", 0))
        assertEquals("Guide", activity.binding.txtRemotePage1.text.toString())
        assertEquals(View.VISIBLE, activity.binding.btnSharePc.visibility)
        assertEquals(View.VISIBLE, activity.binding.bannerWebView.visibility)
        assertEquals(View.GONE, activity.binding.giftButton.visibility)
        // Strings fetched from get_strings land in databaseHelper and are looked up by key.
        assertEquals("بله", activity.databaseHelper.getLocalizedString("yes", null))
        assertEquals(1, activity.mainViewModel.serversCache.size)
        // there_is_test_job 1 makes the activity request test_jobs in the background.
        idleUntil { server.call("/test_jobs") != null }
        // An ACTION_UP on the banner opens adv_banner_click_address.
        activity.binding.bannerWebView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("https://ad", activity.started().dataString)
        // Called directly with only remote_page_1_show set, the listener must return without
        // throwing.
        RemoteResponseListener(1, AppPreferences(activity), activity).onResponse(Answers.mainInfo("remote_page_1_show" to 1))
    }

    @Test
    fun userInfoErrorModes() {
        val activity = startMain(server)
        // A kind 3 error resets isRequesting. Kind 4 only toasts Error and keeps isAuthenticating,
        // and kind 2 resets isAuthenticating.
        activity.isRequesting = true
        MainResponseListener(activity, 3).onErrorResponse(VolleyError())
        assertFalse(activity.isRequesting)
        activity.isAuthenticating = true
        MainResponseListener(activity, 4).onErrorResponse(VolleyError())
        assertTrue(activity.isAuthenticating)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        MainResponseListener(activity, 2).onErrorResponse(VolleyError())
        assertFalse(activity.isAuthenticating)
        // A non-JSON body for each of these kinds must be handled without throwing.
        for (kind in listOf(2, 5, 6, 7, 11, 13)) MainResponseListener(activity, kind).onResponse("Bad gateway")
    }

    @Test
    fun supportPanelCopiesAndLanguageChooser() {
        // The copy toast takes its prefix from the fetched strings, so its text is that prefix
        // plus the id.
        server.answers["/get_strings"] = 200 to Answers.strings("copied_space_colon" to "Скопировано: ")
        val activity = startMain(server)
        prefs.edit().putString("user_id_for_support", "U-7").commit()
        // The header button opens the support panel, and tapping the panel itself closes it.
        activity.binding.imgHeaderCsn.performClick()
        assertEquals(View.VISIBLE, activity.binding.rvHeaderCsn.visibility)
        activity.binding.tvSupportId.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support_bot", clipboard.primaryClip!!.getItemAt(0).text)
        activity.binding.txtCopyCustomerNumber.performClick()
        assertEquals("U-7", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Скопировано: U-7", ShadowToast.getTextOfLatestToast())
        activity.binding.rvHeaderCsn.performClick()
        assertEquals(View.GONE, activity.binding.rvHeaderCsn.visibility)
        activity.binding.imgLanguage.performClick()
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        // Picking the second language item sets the locale key to fa.
        shadowOf(chooser.listView).performItemClick(1)
        assertEquals("fa", Utils.getLocaleKey())
    }

    @Test
    fun shareSupportChannelAndUpdateActionsOpenTheirTargets() {
        val activity = startMain(server)
        // Share opens a chooser. Support and channel open resolve links built from the usernames
        // in the start data, and the update dialog's buttons either close it into the channel link
        // or open updateUrl.
        activity.binding.imgShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, activity.started().action)
        activity.binding.mainButtonOne.performClick()
        assertEquals("tg://resolve?domain=support_bot", activity.started().dataString)
        activity.binding.txtTelegram.performClick()
        assertEquals("tg://resolve?domain=news_channel", activity.started().dataString)
        activity.binding.imgUpdate.performClick()
        assertEquals(View.VISIBLE, activity.binding.updateDialogParent.visibility)
        activity.binding.imgUpdateTelegram.performClick()
        assertEquals(View.GONE, activity.binding.updateDialogParent.visibility)
        assertEquals("tg://resolve?domain=news_channel", activity.started().dataString)
        activity.binding.txtUpdateManual.performClick()
        assertEquals("https://example.org/app.apk", activity.started().dataString)
        activity.binding.txtTmSetting.performClick()
        assertEquals(com.belvetec.ang.TMSettingActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun remotePagesAndSplitProxyAndShareWithPcOpenTheirScreens() {
        // remote_page_2 carries an address instead of data, so its page opens with url set and the
        // content key passed as type.
        server.answers["/main_info"] = 200 to Answers.mainInfo(
            "remote_page_2_show" to 1, "remote_page_2_content" to JSONObject().put("btn_text", "Two").put("icon", "").put("address", "https://two"),
            "share_pc_enabled" to 1, "share_pc_content" to JSONObject().put("data", "<p>pc</p>")
        )
        val activity = startMain(server)
        activity.binding.imgRemotePage2.performClick()
        val page = activity.started()
        assertEquals(ActivityRemotePage::class.java.name, page.component!!.className)
        assertEquals("https://two", page.getStringExtra("url"))
        assertEquals("remote_page_2_content", page.getStringExtra("type"))
        // Split proxy and share with PC both open SettingsActivity and are told apart only by
        // AppState.mode.
        activity.binding.txtSplitProxy.performClick()
        assertEquals("split", AppState.mode)
        assertEquals(SettingsActivity::class.java.name, activity.started().component!!.className)
        activity.binding.btnSharePc.performClick()
        assertEquals("pc", AppState.mode)
        assertEquals("<p>pc</p>", activity.started().getStringExtra("data"))
        // With tunnel_market_total 0 and traffic refreshed, txtSharePc only toasts the one-device
        // note.
        prefs.edit().putInt("tunnel_market_total", 0).commit()
        activity.updateTrafficInfo()
        activity.binding.txtSharePc.performClick()
        assertEquals("Your account is just for one device", ShadowToast.getTextOfLatestToast())
    }
}
