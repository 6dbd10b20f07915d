/*
 * Checks that ToggleListener built with 1 passes checked-state changes on to the chip's internal
 * listener, in order, and does nothing when none is set.
 */
package app.callbacks

import android.view.ContextThemeWrapper
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ToggleListenerTest {
    @Test
    fun otherModesForwardToTheChipsListener() {
        val chip = Chip(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light))
        val changes = ArrayList<Boolean>()
        // No internal listener is set yet, so this call must not fail and records nothing.
        ToggleListener(chip, 1).onCheckedChanged(chip, true)
        chip.onCheckedChangeListenerInternal = CompoundButton.OnCheckedChangeListener { _, checked -> changes.add(checked) }
        ToggleListener(chip, 1).onCheckedChanged(chip, true)
        ToggleListener(chip, 1).onCheckedChanged(chip, false)
        assertEquals(listOf(true, false), changes)
    }
}
