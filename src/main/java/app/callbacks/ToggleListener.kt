package app.callbacks

import android.widget.CompoundButton

import com.google.android.material.chip.Chip
import com.belvetec.ang.tools.AppPreferences

class ToggleListener(
    val target: Any?,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Mode 0 persists the checked state locally. Other modes forward the change to the chip's
     * internal listener and do nothing when it is null.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val prefs = target as AppPreferences
                val editor = prefs.getPreferences().edit()
                editor.putBoolean("automatic_change_server_rule_enabled_locally", isChecked)
                editor.apply()
            }
            else -> {
                val chip = target as Chip
                chip.onCheckedChangeListenerInternal?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
