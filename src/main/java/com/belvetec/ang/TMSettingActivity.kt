/*
 * Shows a settings screen with a single checkbox for the automatic server change rule. The
 * checkbox label is looked up in SettingsDatabase, and the database is closed right after that
 * lookup. The checked state is read from preferences and defaults to enabled. Later toggles go to
 * a ToggleListener built with the preferences and 0.
 */
package com.belvetec.ang

import app.callbacks.ToggleListener

import app.core.SettingsDatabase

import android.os.Bundle
import android.widget.CheckBox

import com.belvetec.ang.tools.AppPreferences

import androidx.appcompat.app.AppCompatActivity

class TMSettingActivity : AppCompatActivity() {
    lateinit var stringsDbHelperInstance: SettingsDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tm_setting)
        stringsDbHelperInstance = SettingsDatabase(this)
        val autoChangeRule = findViewById<CheckBox>(R.id.cb_automatic_change_rule)
        val getStringAutoRule = stringsDbHelperInstance.getLocalizedString("auto_change_servers_setting", null)
        autoChangeRule.text = getStringAutoRule
        // From here on the field still points to the database, which is now closed.
        stringsDbHelperInstance.close()
        val appPreferences = AppPreferences(this)
        autoChangeRule.isChecked = appPreferences.prefs.getBoolean("automatic_change_server_rule_enabled_locally", true)
        // The listener is attached only after isChecked is set, so restoring the saved state does
        // not trigger it.
        autoChangeRule.setOnCheckedChangeListener(
            ToggleListener(appPreferences, 0)
        )
    }


    companion object {
        const val DEFAULT_ID = 0
    }
}
