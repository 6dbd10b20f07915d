/*
 * Reads and stores the app's language choice, falling back to the device language code such as en
 * when none is saved. Also copies text to the clipboard and stops the VPN service.
 */
package com.belvetec.ang.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.preference.PreferenceManager
import com.belvetec.ang.AngApplication
import com.belvetec.ang.service.V2RayServiceManager
import java.util.Locale

object Utils {
    /** The language whose strings the app shows: the one chosen in the app, else the device's. */
    fun getLocaleKey(): String =
        PreferenceManager.getDefaultSharedPreferences(AngApplication.application)
            .getString("locale_key", null) ?: Locale.getDefault().language

    fun setLocaleKey(code: String) {
        // apply writes to disk in the background, but getLocaleKey sees the new code at once
        // because it reads the same preferences.
        PreferenceManager.getDefaultSharedPreferences(AngApplication.application).edit()
            .putString("locale_key", code).apply()
    }

    fun setClipboard(context: Context, content: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content))
    }

    fun stopVService(context: Context) {
        V2RayServiceManager.stopV2Ray(context)
    }
}
