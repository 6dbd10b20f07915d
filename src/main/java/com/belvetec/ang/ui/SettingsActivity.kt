/*
 * Picks the URL to show from AppState.mode and passes it, with any inline data, to WebPages.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.SettingsDatabase
import app.dispatch.SwitchCallback
import app.state.AppState
import com.belvetec.ang.R

/**
 * The page of AppState.mode: "pc" (share with PC) shows the page the intent brings ("data" or
 * "url"); "split" (split proxy) shows the backend's split-proxy page.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        var url = intent.getStringExtra("url")
        if (AppState.mode == "split") {
            val database = SettingsDatabase(this)
            // In split mode the intent's URL is replaced by the localized node_split_proxy entry,
            // and the database is closed straight away.
            url = database.getLocalizedString("node_split_proxy", "default")
            database.close()
        }
        // A non-empty data extra still wins over either URL, because WebPages.show checks data
        // first.
        WebPages.show(this, intent.getStringExtra("data"), url, SwitchCallback(this, 8))
    }
}
