/*
 * Robolectric tests for RequestTask in two shapes: one fills an event's metadata from a logger and
 * sends it, the other performs a menu item and closes a popup. The first test swaps the system
 * locales and clears the loggers' cached language lists. It restores the configuration in finally
 * so later tests see the original locales. The second test records menu closes and clicks to check
 * that only an enabled item with a submenu is performed.
 */
package app.callbacks

import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import androidx.appcompat.view.menu.ListMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import app.barcodelogging.BarcodeLogger
import app.barcodelogging.BarcodeLoggingOptions
import app.events.LogEvent
import app.events.VisionPayload
import app.logging.BarcodePayload
import app.menu.MenuInfo
import app.menu.PopupController
import app.popup.PopupCallback
import app.visionlogging.VisionLogger
import app.visionlogging.VisionLoggingOptions
import bindings.ItemBinding
import com.google.android.gms.internal.measurement.P1_2
import com.google.android.gms.internal.mlkit_vision_barcode.zzpk
import com.google.android.gms.internal.mlkit_vision_common.zziv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class RequestTaskTest {
    /**
     * Gathers the binding's fields in one fixed order so each expected result can be written as
     * one list literal.
     */
    private fun ItemBinding.fields() =
        listOf(appId, appVersion, languages, enabled, optionsName, eventName, version, priority, settings)

    @Test
    fun logModesFillTheMetadataAndListTheLanguagesOnce() {
        val config = Resources.getSystem().configuration
        val saved = Configuration(config)
        val tags = listOf("en", "fr", "de", "it", "es", "pt", "nl", "sv")
        config.setLocales(LocaleList.forLanguageTags(tags.joinToString(",")))
        // Both loggers keep the language list in a shared field; clearing it makes this run build
        // the list from the eight locales set above.
        VisionLogger.languages = null
        BarcodeLogger.languages = null
        try {
            val sent = ArrayList<Any>()
            // No explicit version is given, so the supplier's 2.0 is expected, and every sent
            // event is recorded in sent.
            val vision = VisionLogger("app", "1.0", Optional.empty(), { "2.0" }, "settings", { sent.add(it) })
            val event = P1_2(0, VisionPayload(null), null, false)
            val data = zziv()
            RequestTask(vision, event, data, "detect", 2).run()
            assertSame(data, (event.v as VisionPayload).data)
            // NA is expected because the payload was built with null options; settings comes from
            // the logger's constructor.
            assertEquals(listOf("app", "1.0", tags, true, "NA", "detect", "2.0", 10, "settings"), (event.w as ItemBinding).fields())
            val barcode = BarcodeLogger("app", "1.0", Optional.of("3.0"), { "2.0" }, null, { sent.add(it) })
            val logEvent = LogEvent(BarcodePayload(BarcodeLoggingOptions("codes")))
            // With Optional.of("3.0") the explicit version wins over the supplier's 2.0, and the
            // options name codes comes from the payload.
            RequestTask(barcode, logEvent, zzpk(), "scan", 1).run()
            assertEquals(listOf("app", "1.0", tags, true, "codes", "scan", "3.0", 10, null), logEvent.metadata!!.fields())
            // the list is made once: later events keep it when the locales change
            config.setLocales(LocaleList.forLanguageTags("ja"))
            val next = P1_2(0, VisionPayload(VisionLoggingOptions("")), null, false)
            RequestTask(vision, next, data, "detect", 2).run()
            assertSame((event.w as ItemBinding).languages, (next.w as ItemBinding).languages)
            // An options object with an empty name still yields NA, as a missing one does.
            assertEquals("NA", (next.w as ItemBinding).optionsName)
            assertEquals(listOf(event, logEvent, next), sent)
        } finally {
            // Restoring the saved copy keeps the locale change from leaking into other tests
            // through the shared system Resources.
            config.setTo(saved)
        }
    }

    @Test
    fun menuModeClosesTheMenuAndPerformsAnEnabledItemWithASubmenu() {
        val app = RuntimeEnvironment.getApplication()
        val menu = MenuBuilder(app)
        val clicks = ArrayList<String>()
        // The item of a SubMenu is its parent entry, so withSubmenu has a submenu and plain does
        // not.
        val withSubmenu = menu.addSubMenu("sub").item as MenuItemImpl
        val plain = menu.add("plain") as MenuItemImpl
        for (item in listOf(withSubmenu, plain)) {
            item.setOnMenuItemClickListener { clicks.add("${it.title}") }
        }
        val controller = PopupController()
        val shown = MenuBuilder(app)
        val closing = ArrayList<Boolean>()
        // The callback records controller.closing at the moment the shown menu closes, showing the
        // flag is set during the close.
        shown.addMenuPresenter(ListMenuPresenter(app, 0).apply {
            setCallback(object : MenuPresenter.Callback {
                override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
                    closing.add(controller.closing)
                }

                override fun onOpenSubMenu(subMenu: MenuBuilder) = false
            })
        })
        // Only this call gets a callback and menu info; the other two pass nulls, so any close can
        // come only from it.
        RequestTask(PopupCallback(controller), MenuInfo(shown), withSubmenu, menu).run()
        RequestTask(null, null, plain, menu).run()
        withSubmenu.isEnabled = false
        RequestTask(null, null, withSubmenu, menu).run()
        // One close is expected, seen with closing true, and the flag is false afterwards. Only
        // sub is clicked, because plain has no submenu and the last run found the item disabled.
        assertEquals(listOf(true), closing)
        assertFalse(controller.closing)
        assertEquals(listOf("sub"), clicks)
    }
}
