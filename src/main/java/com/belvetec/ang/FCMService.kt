/*
 * Handles Firebase Cloud Messaging data messages and acts on whichever control key the payload
 * carries. onMessageReceived turns the data map into a JSON object and tests the keys in a fixed
 * order: "url", then "dscnt", "renew" and "notify". Only the first key found is acted on. A
 * "notify" message builds a notification; if it carries an image, the notification is posted from
 * Glide's load callbacks instead of straight away. onNewToken subscribes to a partner topic, marks
 * the token as unsent, and schedules a RequestTask on the main looper. Notification IDs come from
 * the companion's shared counter.
 */
package com.belvetec.ang

import app.callbacks.RequestTask

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils

import org.json.JSONObject

import java.util.concurrent.atomic.AtomicInteger

class FCMService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A message with an empty data map, such as one that only has a notification part, is
        // ignored.
        remoteMessage.data.takeIf { it.isNotEmpty() }?.let {
            val jsonData = JSONObject(it)
            if (jsonData.has("url")) {
                val url = jsonData.getString("url")
                // Once "url" is present, none of the other keys are examined.
                AppPreferences(this).prefs.edit().putString("alt_url_firebase_messaging", url).apply()
            } else {
                if (jsonData.has("dscnt")) {
                    // Stop the VPN service and reset stored servers and usage counters
                    Utils.stopVService(applicationContext)
                    val appPreferences = AppPreferences(applicationContext)
                    MmkvManager.removeAllServer()
                    // Each value is written with its own edit and apply, so the four writes are
                    // not grouped. Days become -1, the total becomes 0, and traffic is stored as
                    // the string "0.0".
                    appPreferences.prefs.edit().putInt("tunnel_market_days", -1).apply()
                    appPreferences.prefs.edit().putInt("tunnel_market_total", 0).apply()
                    appPreferences.prefs.edit().putString("tunnel_market_upload", 0.0.toString()).apply()
                    appPreferences.prefs.edit().putString("tunnel_market_download", 0.0.toString()).apply()
                } else if (jsonData.has("renew")) {
                    // This only raises a flag; nothing in this method acts on it.
                    AppPreferences(applicationContext).prefs.edit().putBoolean("renew_connections", true).apply()
                } else if (jsonData.has("notify")) {
                    // A missing title or message falls back to the default text.
                    val title = jsonData.optString("title", null) ?: "Default Title"
                    val body = jsonData.optString("message", null) ?: "Default Message"
                    val imageUrl = jsonData.optString("imageUrl", null)
                    val onClickUrl = jsonData.optString("onClickUrl", null)
                    val smallIconUp = jsonData.optString("smallIconUp", null) ?: ""

                    // Any non-empty smallIconUp selects ic_notif_logo. A missing or empty value
                    // selects ic_logo.
                    val smallIcon = if (smallIconUp.isNotEmpty()) R.drawable.ic_notif_logo else R.drawable.ic_logo

                    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    // For example, package "com.belvetec.ang" gives channel
                    // "com.belvetec.ang_NOTIFICATION_CHANNEL", so all notifications share one
                    // channel.
                    val channelId = applicationContext.packageName + "_NOTIFICATION_CHANNEL"
                    
                    // With an onClickUrl, a tap opens that URI in any app that handles
                    // ACTION_VIEW. Otherwise it restarts MainActivity in a cleared task.
                    val pendingIntent = if (!onClickUrl.isNullOrEmpty()) {
                        val uri = Uri.parse(onClickUrl)
                        PendingIntent.getActivity(
                            this,
                            0,
                            Intent(Intent.ACTION_VIEW, uri),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        val intent = Intent(this, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            putExtra("extra_key", "extra_value")
                        }
                        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
                    }
                    // Notification channels exist only from API 26. Creating a channel that
                    // already exists leaves it unchanged, so calling this on every message is
                    // harmless.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val importance = NotificationManager.IMPORTANCE_DEFAULT
                        val channel = NotificationChannel(channelId, "Channel Name", importance)
                        notificationManager.createNotificationChannel(channel)
                    }
                    val notificationBuilder = NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setSmallIcon(smallIcon)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                        
                    // Glide loads the image asynchronously, so the callbacks below post the
                    // notification later, using the builder captured here.
                    if (!imageUrl.isNullOrEmpty()) {
                        // Post the notification once the image has been loaded
                        Glide.with(this)
                            .asBitmap()
                            .load(imageUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val bigPictureStyle = NotificationCompat.BigPictureStyle()
                                        .bigPicture(resource)
                                    notificationBuilder.setStyle(bigPictureStyle)
                                    
                                    // IDs come from one counter shared by every service
                                    // instance, so notifications don't replace each other.
                                    val notificationId = notificationCounter.incrementAndGet()
                                    notificationManager.notify(notificationId, notificationBuilder.build())
                                }
                                // Nothing is released here, since the bitmap is used only to build
                                // the notification.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                                // An image that can't be loaded leaves the notification without
                                // its picture.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    notificationManager.notify(notificationCounter.incrementAndGet(), notificationBuilder.build())
                                }
                            })
                    } else {
                        val notificationId = notificationCounter.incrementAndGet()
                        notificationManager.notify(notificationId, notificationBuilder.build())
                    }
                }
            }
        }
    }
    /**
     * This runs whenever Firebase issues a new registration token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The topic name is the partner id plus a suffix; for example, partner id "42" gives
        // "42_main_group".
        FirebaseMessaging.getInstance().subscribeToTopic(AppPreferences(this).partnerId + "_main_group")
        val appPreferences = AppPreferences(this)
        // Before the send is scheduled, "firebase_token_sent" is set back to false.
        appPreferences.prefs.edit().putBoolean("firebase_token_sent", false).apply()
        val handler = Handler(Looper.getMainLooper())
        // RequestTask runs on the main thread after 1000 ms. It receives the handler, the
        // preferences, the service context and the token.
        handler.postDelayed(RequestTask(appPreferences, handler, this, token, 0), 1000)

    }
    companion object {
        const val DEFAULT_ID = 0
        /**
         * This counter starts at 0, so the first notification gets ID 1. Because it lives in the
         * companion object, every service instance draws from it.
         */
        val notificationCounter = AtomicInteger()
    }
}
