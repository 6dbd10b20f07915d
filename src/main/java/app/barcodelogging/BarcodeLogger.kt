/*
 * Types for barcode logging. BarcodeLogger holds the app's id and versions, its settings, and the
 * BarcodeDispatcher that sends each LogEvent on. Its companion holds a languages value shared by
 * every logger. LanguageListBuilder keeps tags in the order they are added until build turns them
 * into a zzcv.
 */
package app.barcodelogging

import app.events.LogEvent
import app.visionlogging.VersionSource
import com.google.android.gms.internal.mlkit_vision_barcode.zzcv
import java.util.Optional

/** Sends a barcode log event on. */
fun interface BarcodeDispatcher {
    fun dispatch(event: LogEvent)
}

/** ML Kit barcode logger; the same as the vision logger, for barcode events. */
class BarcodeLogger(
    val appId: String,
    val appVersion: String,
    val moduleVersion: Optional<String>,
    val versionSource: VersionSource,
    val settings: Any?,
    val dispatcher: BarcodeDispatcher
) {
    /**
     * Companion state belongs to the class, so every BarcodeLogger reads and sets the same
     * languages value; it stays null until something assigns it.
     */
    companion object {
        /** The device's language tags, listed once for every logger. */
        var languages: zzcv? = null
    }
}

/** The options an ML Kit barcode scanner was made with. */
class BarcodeLoggingOptions(val name: String?)

/** Lists language tags in the order added. */
class LanguageListBuilder {
    private val tags = ArrayList<Any?>()

    fun add(tag: String) {
        tags.add(tag)
    }

    /**
     * Passes a fresh copy, so tags added after build do not reach a list already built.
     */
    fun build() = zzcv(ArrayList(tags))
}
