/*
 * Exercises TintHelper under Robolectric against the app theme. It covers the per-drawable tint
 * list lookup and the static helpers for button color lists, star progress layers and color
 * filters. Through the same class it also covers a builder that checks required properties, and an
 * entry set that ignores duplicates. Every expected color is read through ctx, so expectations
 * come from the same theme the code under test resolves.
 */
package bindings

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import com.belvetec.ang.R
import listeners.EventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.DrawableProvider
import theme.ThemeColors
import transport.EncodedPayload

@RunWith(RobolectricTestRunner::class)
class TintHelperTest {
    /**
     * Wrapping the application in AppTheme lets theme attributes such as colorControlNormal
     * resolve. attr reads them so expectations follow the theme rather than fixed colors.
     */
    private val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private fun attr(id: Int) = ThemeColors.getThemeAttrColor(ctx, id)

    @Test
    fun getTintListGivesEachDrawableItsListAndNullForOthers() {
        // The three int arrays act as extra drawable id sets. Ids 1, 2 and 3 fall into them and
        // map to colorControlNormal, abc_tint_default and abc_tint_btn_checkable, while 4 is in
        // none and yields null.
        val h = TintHelper().apply { lock = intArrayOf(1); uptimeMillis = intArrayOf(2); autoMetadata = intArrayOf(3) }
        val color = { id: Int -> AppCompatResources.getColorStateList(ctx, id) }
        // Lists are compared through their string form, so two separately built lists with the
        // same states and colors count as equal.
        mapOf(R.drawable.abc_edit_text_material to color(R.color.abc_tint_edittext),
            R.drawable.abc_switch_track_mtrl_alpha to color(R.color.abc_tint_switch_track),
            R.drawable.abc_spinner_mtrl_am_alpha to color(R.color.abc_tint_spinner),
            R.drawable.abc_spinner_textfield_background_material to color(R.color.abc_tint_spinner),
            R.drawable.abc_seekbar_thumb_material to color(R.color.abc_tint_seek_thumb),
            1 to ThemeColors.getThemeAttrColorStateList(ctx, R.attr.colorControlNormal),
            2 to color(R.color.abc_tint_default), 3 to color(R.color.abc_tint_btn_checkable), 4 to null
        ).forEach { (drawable, list) -> assertEquals("$list", "${h.getTintList(ctx, drawable)}") }
        // The switch thumb list is checked by state: enabled plus checked resolves to
        // colorControlActivated.
        val thumb = h.getTintList(ctx, R.drawable.abc_switch_thumb_material)!!
        assertEquals(attr(R.attr.colorControlActivated), thumb.getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), 0))
        // Button shapes yield single-color lists: the default shape takes colorButtonNormal,
        // borderless is transparent (0) and colored takes colorAccent.
        assertEquals(listOf(attr(R.attr.colorButtonNormal), 0, attr(R.attr.colorAccent)),
            listOf(R.drawable.abc_btn_default_mtrl_shape, R.drawable.abc_btn_borderless_material, R.drawable.abc_btn_colored_material)
                .map { h.getTintList(ctx, it)!!.defaultColor })
    }

    @Test
    fun buttonListPutsDisabledFirstProgressHasThreeLayersAndTintSetsTheFilter() {
        // Disabled must be matched first. Pressed alone, with no enabled state, gives the disabled
        // colorButtonNormal. Enabled plus pressed gives colorControlHighlight composited over
        // blue, and enabled alone gives blue itself.
        val list = TintHelper.createColorStateList(ctx, Color.BLUE)
        val (enabled, pressed) = android.R.attr.state_enabled to android.R.attr.state_pressed
        assertEquals(ThemeColors.getDisabledThemeAttrColor(ctx, R.attr.colorButtonNormal), list.getColorForState(intArrayOf(pressed), 0))
        assertEquals(ColorUtils.compositeColors(attr(R.attr.colorControlHighlight), Color.BLUE), list.getColorForState(intArrayOf(enabled, pressed), 0))
        assertEquals(Color.BLUE, list.getColorForState(intArrayOf(enabled), 0))
        // The star progress drawable holds exactly three layers, in background, secondaryProgress,
        // progress order, under the ids ProgressBar finds its layers by.
        val layers = TintHelper.createProgressDrawable(DrawableProvider(), ctx, R.dimen.abc_star_medium)
        assertEquals(listOf(android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress),
            List(layers.numberOfLayers) { layers.getId(it) })
        val drawable = ColorDrawable()
        // With a null mode the tint is applied as an SRC_IN color filter.
        TintHelper.setTint(drawable, Color.RED, null)
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.colorFilter)
    }

    @Test
    fun buildNamesEveryMissingPropertyAndMetadataAndPayloadRules() {
        // A fresh instance has nothing set, so build names all five missing properties in one
        // space-separated message.
        val h = TintHelper()
        assertEquals("Missing required properties: transportName encodedPayload eventMillis uptimeMillis autoMetadata",
            assertThrows(IllegalStateException::class.java) { h.build() }.message)
        // addMetadata fails with IllegalStateException until the metadata map is set. A null
        // payload is refused at once with NullPointerException rather than at build time.
        assertEquals("Property \"autoMetadata\" has not been set", assertThrows(IllegalStateException::class.java) { h.addMetadata("k", "v") }.message)
        assertEquals("Null encodedPayload", assertThrows(NullPointerException::class.java) { h.setEncodedPayload(null) }.message)
        val payload = EncodedPayload()
        h.apply { transportName = "cct"; setEncodedPayload(payload); eventMillis = 1L; uptimeMillis = 2L; autoMetadata = HashMap<String, String>() }
        h.addMetadata("k", "v")
        // A second value for the same key replaces the first, so the built metadata holds k to w,
        // and code, never set, stays null.
        h.addMetadata("k", "w")
        val e = h.build()
        assertEquals(listOf("cct", null, payload, 1L, 2L, mapOf("k" to "w")), listOf(e.transportName, e.code, e.payload, e.eventMillis, e.uptimeMillis, e.metadata))
    }

    @Test
    fun entriesAreAddedOnceAndCopiedInInsertionOrder() {
        val (p, a, b) = List(3) { object : EventListener {} }
        // Here the same properties take other types: lock is an Any and three of them hold
        // listener sets. p sits in the set assigned to encodedPayload before any entry is added.
        val h = TintHelper().apply { lock = Any(); encodedPayload = linkedSetOf(p); eventMillis = linkedSetOf<EventListener>(); uptimeMillis = linkedSetOf<EventListener>() }
        // Adding a twice keeps one copy, so the added entries read a then b.
        listOf(a, b, a).forEach(h::addEntry)
        // Clearing the returned list leaves the helper's entries intact, which shows addedEntries
        // hands out a copy.
        h.addedEntries.clear()
        assertEquals(listOf(a, b), h.addedEntries)
        // Primary entries come before added ones. Nothing went into the secondary set, so it reads
        // empty.
        assertEquals(listOf(p, a, b), h.primaryAndAddedEntries)
        assertEquals(emptyList<Any>(), h.secondaryEntries)
    }
}
