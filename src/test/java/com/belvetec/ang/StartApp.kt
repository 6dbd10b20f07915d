/*
 * Boots MainActivity against BackendStandIn, waits for the server list, renders the drawer at a
 * fixed 1080 by 2200 size, prints visible texts and servers, and tries to save the drawing as a
 * PNG.
 */
package com.belvetec.ang

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import backend.BackendStandIn
import com.belvetec.ang.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import testutil.idleUntil
import java.io.File

/** The start (README): the app against the backend stand-in; prints the main screen and saves it as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = BackendStandIn().start()
        // base_url is written before the activity is built so that its startup requests go to this
        // backend.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("base_url", backend.baseUrl).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Servers arrive asynchronously, so printing earlier would show an empty list.
        idleUntil { activity.mainViewModel.serversCache.isNotEmpty() }
        val root = activity.binding.drawerLayout
        // The root is measured and laid out with exact specs so that draw has a real size to
        // render at.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2200)
        println("Main screen (backend stand-in at ${backend.baseUrl}):")
        printTexts(activity.binding.linearLayout13)
        println("servers: " + activity.mainViewModel.serversCache.joinToString { "${it.second.remarks} ${it.second.server}:${it.second.serverPort}" })
        // Drawing needs native graphics. Any failure only prints a note, so the backend is still
        // stopped afterwards.
        try {
            val bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("saved target/main-screen.png")
        } catch (e: Throwable) {
            println("no PNG: native graphics are not available here ($e)")
        }
        backend.stop()
    }

    private fun printTexts(view: View) {
        // Hidden views are skipped together with their whole subtree, and blank texts are not
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
