/*
 * Checks TMSettingActivity's automatic change checkbox. It verifies the seeded label and the
 * checked start state, and that a click persists, since a second launch reads the box back
 * unchecked.
 */
package com.belvetec.ang

import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TMSettingActivityTest {
    private fun launch(): CheckBox =
        Robolectric.buildActivity(TMSettingActivity::class.java).setup().get().findViewById(R.id.cb_automatic_change_rule)

    @Test
    fun showsSeededLabelStartsCheckedAndKeepsEachChange() {
        val box = launch()
        assertEquals("Change the server automatically when a test fails", box.text.toString())
        assertTrue(box.isChecked)
        box.performClick()
        assertFalse(launch().isChecked)
    }
}
