/*
 * Opens a page the backend offers. It logs an open event named after the intent's type extra, then
 * hands the data and url extras to WebPages.show together with a SwitchCallback of case 7.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.SwitchCallback
import com.belvetec.ang.R

/** A page the backend offers on the main screen: its inline HTML ("data"), or the page fetched from "url". */
class ActivityRemotePage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_page)
        Log.i("Event", "open_" + intent.getStringExtra("type"))
        WebPages.show(this, intent.getStringExtra("data"), intent.getStringExtra("url"), SwitchCallback(this, 7))
    }
}
