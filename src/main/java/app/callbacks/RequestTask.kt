/*
 * RequestTask is a Runnable that does one of several jobs, chosen by a mode fixed at construction.
 * Its fields are untyped and are cast differently in each branch, so the constructor arguments
 * must match the mode or run throws ClassCastException. In mode 0 it sends the FCM token through
 * ApiClient and reposts itself on a Handler until PrefsResponseListener sets the sent flag. Modes
 * 1 and 2 fill an ItemBinding from a logger, attach it to an event and hand the event to the
 * logger's dispatcher. Both modes cache the locale language list in a static field under a class
 * lock. Every other mode closes a popup menu and may perform a submenu item action.
 */
package app.callbacks

import app.events.LogEvent
import app.events.VisionPayload

import app.dispatch.SwitchCallback

import app.logging.BarcodePayload
import bindings.ItemBinding

import app.barcodelogging.BarcodeLogger
import app.barcodelogging.BarcodeLoggingOptions
import app.barcodelogging.LanguageListBuilder

import app.visionlogging.ConfigurationLocales
import app.visionlogging.VisionLogger
import app.visionlogging.VisionLoggingOptions

import app.core.ApiClient
import app.network.VolleySingleton

import app.popup.PopupCallback

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.view.MenuItem

import com.android.volley.RequestQueue
import com.google.android.gms.common.internal.F_2
import com.google.android.gms.internal.measurement.P1_2
import com.google.android.gms.internal.mlkit_vision_barcode.zzcv
import com.google.android.gms.internal.mlkit_vision_barcode.zzpk
import com.google.android.gms.internal.mlkit_vision_common.zziv
import com.google.android.gms.internal.mlkit_vision_common.zzp
import com.belvetec.ang.FCMService
import com.belvetec.ang.tools.AppPreferences

import java.util.Arrays
import java.util.HashMap

import app.menu.MenuBuilder
import app.menu.MenuEntry
import app.menu.MenuInfo
import app.menu.PopupController

class RequestTask : Runnable {
    /**
     * Modes 0, 1 and 2 have their own branches in run, and any other value takes the menu branch,
     * including the 3 set by the menu constructor.
     */
    val mode: Int
    val extra: Any?
    val owner: Any?
    val target: Any?
    val payload: Any?

    constructor(
        extra: PopupCallback?,
        owner: MenuInfo?,
        target: MenuEntry?,
        payload: MenuBuilder?
    ) {
        // The menu constructor stores the popup callback in extra, which run casts back to
        // PopupCallback.
        this.mode = 3
        this.extra = extra
        this.owner = owner
        this.target = target
        this.payload = payload
    }

    constructor(
        owner: Any?,
        target: Any?,
        payload: Any?,
        extra: String?,
        mode: Int
    ) {
        this.mode = mode
        this.owner = owner
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    /**
     * Mode 2 body: it attaches data to the event payload, builds the request from the vision
     * logger, stores the request on the event and then dispatches the event.
     */
    private fun sendRequest() {
        val logger = this.owner as VisionLogger
        val event = this.target as P1_2
        val data = this.payload as zziv
        val eventName = this.extra as String
        val eventPayload = event.v as VisionPayload
        eventPayload.data = data

        // A null options object, or a null or empty name, falls back to "NA", so a name of "" is
        // sent as "NA".
        val options = eventPayload.options as VisionLoggingOptions?
        var optionsName: String?
        if (options != null) {
            optionsName = options.name
            if (optionsName == null || optionsName.isEmpty()) {
                optionsName = "NA"
            }
        } else {
            optionsName = "NA"
        }

        val request = ItemBinding()
        request.appId = logger.appId
        request.appVersion = logger.appVersion
        var languages: zzp?
        synchronized(VisionLogger::class.java) {
            // The list is built once under the class lock and stored in VisionLogger.languages, so
            // later runs reuse it without reading the system locales again.
            languages = VisionLogger.languages
            if (languages == null) {
                val localeList = ConfigurationLocales.getLocales(Resources.getSystem().configuration)
                // The array starts with 4 slots and grows only when the next tag would not fit.
                var tags = arrayOfNulls<Any>(4)
                var index = 0
                var count = 0
                // Collect the language tags, growing the array as needed
                while (index < localeList.locales.size()) {
                    val locale = localeList.locales.get(index)
                    val tag = locale.toLanguageTag()
                    val newCount = count + 1
                    val length = tags.size
                    if (length < newCount) {
                        // New length is old + old/2 + 1, so 4 slots grow to 7, then to 11.
                        var newLength = length + (length shr 1) + 1
                        // If the grown length is still too small, it falls back to twice the
                        // highest one bit of count.
                        if (newLength < newCount) {
                            val highestOneBit = Integer.highestOneBit(count)
                            newLength = highestOneBit + highestOneBit
                        }
                        // A negative length means the int arithmetic overflowed, so the length is
                        // clamped to Int.MAX_VALUE.
                        if (newLength < 0) {
                            newLength = Int.MAX_VALUE
                        }
                        tags = Arrays.copyOf(tags, newLength)
                    }
                    tags[count] = tag
                    index++
                    count = newCount
                }
                // Only the first count slots hold tags, and the slots past count stay null, so
                // count is passed along with the array.
                languages = zzp.zzh(tags, count)
                VisionLogger.languages = languages
            }
        }
        request.languages = languages
        request.enabled = true
        request.optionsName = optionsName
        request.eventName = eventName
        // A present moduleVersion takes precedence; otherwise the version comes from
        // versionSource.
        request.version = if (logger.moduleVersion.isPresent()) logger.moduleVersion.get() as String else logger.versionSource.getVersion()
        request.priority = 10
        request.settings = logger.settings
        event.w = request
        // Dispatch happens last, after the payload data and the request are both attached to the
        // event.
        logger.dispatcher.dispatch(event)
    }

    override fun run() {
        when (this.mode) {
            0 -> {
                // This flag is written as true by PrefsResponseListener mode 0 after a successful
                // "fcm" request.
                val tokenSent = (this.owner as AppPreferences).getPreferences().getBoolean("firebase_token_sent", false)
                val handler = this.target as Handler
                if (tokenSent) {
                    // Removing this runnable's pending callbacks ends the 30-second retry loop.
                    handler.removeCallbacks(this)
                } else {
                    val service: Context = this.payload as FCMService
                    val prefs = AppPreferences(service)
                    val params = HashMap<String, String>()
                    params.put("auth", "" + prefs.getAuthToken())
                    params.put("fcm_token", this.extra as String)
                    params.put("auth_token", prefs.getAuthToken().toString())
                    val headers = HashMap<String, String>()
                    headers.put("Authorization", "" + prefs.getAuthToken())
                    // The request goes out only when the token's string form is longer than 7
                    // characters; a 7-character token skips the send, but the retry is still
                    // scheduled.
                    if (prefs.getAuthToken().toString().length > 7) {
                        val queue: RequestQueue? = VolleySingleton.getInstance(service.applicationContext)?.requestQueue
                        // If VolleySingleton yields no instance or no queue, the !! throws
                        // NullPointerException and the retry is not posted.
                        val client = ApiClient(queue!!)
                        // Success is handled by PrefsResponseListener in mode 0, which sets the
                        // flag that stops this loop, and errors go to SwitchCallback in mode 4.
                        client.send(
                            service.applicationContext,
                            "fcm",
                            params,
                            PrefsResponseListener(prefs, 0),
                            SwitchCallback(service, 4),
                            headers
                        )
                    }
                    // Check again in 30 seconds until the token has been sent
                    handler.postDelayed(this, 30000L)
                }
            }
            // This is the barcode counterpart of sendRequest, with the same "NA" fallback, request
            // fields and dispatch order, but it uses barcode logger types.
            1 -> {
                val logger = this.owner as BarcodeLogger
                val event = this.target as LogEvent
                val data = this.payload as zzpk
                val eventName = this.extra as String
                val eventPayload = event.payload as BarcodePayload
                eventPayload.data = data
                val options = eventPayload.options as BarcodeLoggingOptions?
                var optionsName: String?
                if (options != null) {
                    optionsName = options.name
                    if (optionsName != null && !optionsName.isEmpty()) {
                        // Only a non-empty options name is passed to F_2.i; the "NA" fallback is
                        // not.
                        F_2.i(optionsName)
                    } else {
                        optionsName = "NA"
                    }
                } else {
                    optionsName = "NA"
                }
                val request = ItemBinding()
                request.appId = logger.appId
                request.appVersion = logger.appVersion
                var languages: zzcv?
                synchronized(BarcodeLogger::class.java) {
                    // It is cached in BarcodeLogger.languages under that class's lock, separate
                    // from the vision cache, and built once through LanguageListBuilder.
                    languages = BarcodeLogger.languages
                    if (languages == null) {
                        val localeList = ConfigurationLocales.getLocales(Resources.getSystem().configuration)
                        val builder = LanguageListBuilder()
                        var index = 0
                        while (index < localeList.locales.size()) {
                            val locale = localeList.locales.get(index)
                            builder.add(locale.toLanguageTag())
                            index++
                        }
                        languages = builder.build()
                        BarcodeLogger.languages = languages
                    }
                }
                request.languages = languages
                request.enabled = true
                request.optionsName = optionsName
                request.eventName = eventName
                request.version = if (logger.moduleVersion.isPresent()) logger.moduleVersion.get() as String else logger.versionSource.getVersion()
                request.priority = 10
                request.settings = logger.settings
                // The request is attached to the event metadata before dispatch.
                event.metadata = request
                logger.dispatcher.dispatch(event)
            }
            2 -> {
                this.sendRequest()
            }
            else -> {
                // The menu is closed only when menu info exists; the item check below runs either
                // way.
                val menuInfo = this.owner as MenuInfo?
                if (menuInfo != null) {
                    val callback = this.extra as PopupCallback
                    (callback.controller as PopupController).closing = true
                    // The controller's closing flag is true only while close(false) runs and is
                    // cleared right after.
                    menuInfo.menu.close(false)
                    (callback.controller as PopupController).closing = false
                }
                val menuItem = this.target as MenuItem
                // A disabled item, or one without a submenu, gets no action.
                if (menuItem.isEnabled && menuItem.hasSubMenu()) {
                    (this.payload as MenuBuilder).performItemAction(menuItem, null, 4)
                }
            }
        }
    }
}
