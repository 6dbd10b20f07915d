/*
 * Opens ActivityRemotePage and SettingsActivity with chosen extras and reads what their WebView
 * last loaded as data. It covers inline data and pages fetched from a local TestServer used as the
 * backend.
 */
package com.belvetec.ang.ui

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import app.dispatch.SwitchCallback
import app.state.AppState
import com.belvetec.ang.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestServer
import testutil.idleUntil

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    private val server = TestServer().useAsBackend()

    @After
    fun stop() = server.stop()

    /**
     * Returns a reader rather than a value, so a test can poll it until a background fetch has
     * loaded.
     */
    private fun <T : Activity> page(type: Class<T>, view: Int, vararg extras: Pair<String, String>): () -> String? {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        for ((key, value) in extras) intent.putExtra(key, value)
        val webView = Robolectric.buildActivity(type, intent).setup().get().findViewById<WebView>(view)
        return { shadowOf(webView).lastLoadDataWithBaseURL?.data }
    }

    @Test
    fun remotePageShowsInlineDataOrTheFetchedPage() {
        // Inline data is trimmed of surrounding whitespace before it is loaded.
        assertEquals("<p>inline</p>", page(ActivityRemotePage::class.java, R.id.view_remote_page, "data" to " <p>inline</p>\n")())
        server.answers["/page"] = 200 to """{"data":"<p>fetched</p>"}"""
        // Empty data makes the page fetch url and show the data field of the answer.
        val fetched = page(ActivityRemotePage::class.java, R.id.view_remote_page, "data" to "", "url" to server.baseUrl + "/page")
        idleUntil { fetched() == "<p>fetched</p>" }
    }

    @Test
    fun settingsPageShowsThePcPageOrTheSplitProxyPage() {
        // AppState.mode picks the page: pc shows the data extra, while split fetches split_proxy.
        AppState.mode = "pc"
        assertEquals("<p>pc</p>", page(SettingsActivity::class.java, R.id.view_setting, "data" to "<p>pc</p>")())
        AppState.mode = "split"
        server.answers["/split_proxy"] = 200 to """{"data":"<p>split</p>"}"""
        val split = page(SettingsActivity::class.java, R.id.view_setting)
        idleUntil { split() == "<p>split</p>" }
        // Code 8 with a non-JSON body must be handled without throwing.
        SwitchCallback(Robolectric.buildActivity(SettingsActivity::class.java).get(), 8).onResponse("Bad gateway")
    }
}
