/*
 * Checks SettingsDatabase's localized lookup. A row for the current locale fa is stored with its
 * value passed through xorTransform, and the lookup must return the plain text, so reading undoes
 * the transform. Keys without such a row fall back to values the database already holds, and an
 * unknown key gives null.
 */
package app.core

import android.content.ContentValues
import com.belvetec.ang.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsDatabaseTest {
    @Test
    fun localizedLookupTakesTheLocaleRowThenDefaultElseNull() {
        val db = SettingsDatabase(RuntimeEnvironment.getApplication())
        val row = ContentValues()
        row.put("_key", "yes")
        row.put("_value", SettingsDatabase.xorTransform("Baleh"))
        row.put("_lang", "fa")
        db.writableDatabase.insert("app_strings", null, row)
        Utils.setLocaleKey("fa")
        assertEquals("Baleh", db.getLocalizedString("yes", null))
        assertEquals("No", db.getLocalizedString("no", null))
        assertEquals("Yes", db.getLocalizedString("yes", "default"))
        assertNull(db.getLocalizedString("missing_key", null))
        db.close()
    }
}
