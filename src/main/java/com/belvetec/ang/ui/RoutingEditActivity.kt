/*
 * Displays in a bare TextView the stored routing rule whose index comes from the "position" extra,
 * which defaults to 0 when absent.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows the routing rule at the "position" extra. */
class RoutingEditActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = TextView(this)
        view.text = RoutingSettingActivity.rulesOf(this)[intent.getIntExtra("position", 0)]
        setContentView(view)
    }
}
