/*
 * Drives FCMService with hand-built data messages and with onNewToken. It then checks shared
 * preferences, the stored server list, posted notifications and the requests reaching a local
 * TestServer the service uses as its backend. The server is stopped after each test. Work done off
 * the main thread is awaited with idleUntil or by advancing the main looper.
 */
package com.belvetec.ang

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.util.MmkvManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.TOKEN
import testutil.TestServer
import testutil.idleUntil
import testutil.prefs
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    private val server = TestServer().useAsBackend()
    private val service = Robolectric.buildService(FCMService::class.java).create().get()
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun stop() = server.stop()

    /**
     * Arguments alternate key and value and must come in pairs, since an odd last chunk has no
     * it[1].
     */
    private fun push(vararg keysAndValues: String) = service.onMessageReceived(
        RemoteMessage.Builder("app").setData(keysAndValues.toList().chunked(2).associate { it[0] to it[1] }).build()
    )

    @Test
    fun urlDscntAndRenewMessagesChangeTheStoredState() {
        // A url key stores the pushed address under alt_url_firebase_messaging. A dscnt push with
        // no stored server leaves tunnel_market_days absent.
        push("url", "https://other.example", "dscnt", "1")
        assertEquals("https://other.example", prefs.getString("alt_url_firebase_messaging", null))
        assertFalse(prefs.contains("tunnel_market_days"))
        // Once a server is stored, dscnt sets days to -1 and download to 0.0 and empties the
        // server list.
        MmkvManager.encodeServerConfig("", ProfileItem.fromLink("vless://id@127.0.0.1:443#A")!!)
        prefs.edit().putInt("tunnel_market_days", 9).commit()
        push("dscnt", "1")
        assertEquals(-1, prefs.getInt("tunnel_market_days", 0))
        assertEquals("0.0", prefs.getString("tunnel_market_download", null))
        assertTrue(MmkvManager.decodeServerList().isEmpty())
        // renew only raises the renew_connections flag.
        push("renew", "1")
        assertTrue(prefs.getBoolean("renew_connections", false))
    }

    @Test
    fun notifyPostsOnTheAppChannelWithItsTapAndPicture() {
        // Without a title the notification gets the default title, the app's own channel and a tap
        // intent carrying onClickUrl.
        push("notify", "1", "onClickUrl", "https://news.example")
        val first = notifications.allNotifications.single()
        assertEquals("Default Title", first.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("com.belvetec.ang_NOTIFICATION_CHANNEL", first.channelId)
        assertEquals("https://news.example", shadowOf(first.contentIntent).savedIntent.dataString)
        // An 8 by 8 PNG served by the test server becomes the big picture. With imageUrl and no
        // onClickUrl, tapping opens MainActivity.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.files["/picture.png"] = png.toByteArray()
        push("notify", "1", "title", "Sale", "message", "Now", "imageUrl", server.baseUrl + "/picture.png")
        // The picture is fetched in the background, so the test waits for the second notification
        // instead of reading it at once.
        idleUntil { notifications.allNotifications.size == 2 }
        val second = notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "Sale" }
        assertNotNull(second.extras.get(Notification.EXTRA_PICTURE))
        assertEquals(MainActivityName, shadowOf(second.contentIntent).savedIntent.component!!.className)
        // An image address the server has no file for still ends in a posted notification.
        push("notify", "1", "title", "No picture", "imageUrl", server.baseUrl + "/missing.png")
        idleUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "No picture" } }
    }

    @Test
    fun aNewTokenIsUploadedUntilSentAndAFailureToasts() {
        // The upload needs a stored auth token, which is sent both in the form and as the
        // Authorization header.
        prefs.edit().putString("auth_token", TOKEN).commit()
        // A 500 answer makes the first attempt toast a failure. After the answer turns to 200 and
        // looper time passes, the token is sent again and firebase_token_sent is set.
        server.answers["/fcm"] = 500 to "{}"
        service.onNewToken("device-token")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Fail to get response" }
        server.answers["/fcm"] = 200 to "{}"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        idleUntil { prefs.getBoolean("firebase_token_sent", false) }
        val upload = server.call("/fcm")!!
        assertEquals(mapOf("auth" to TOKEN, "fcm_token" to "device-token", "auth_token" to TOKEN), upload.form)
        assertEquals(TOKEN, upload.headers["Authorization"])
    }

    private companion object {
        const val MainActivityName = "com.belvetec.ang.ui.MainActivity"
    }
}
