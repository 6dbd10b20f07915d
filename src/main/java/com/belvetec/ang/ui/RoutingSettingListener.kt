/*
 * Saves a dialog's routing choice to the app preferences, then has the routing screen redraw
 * itself.
 */
package com.belvetec.ang.ui

import android.content.DialogInterface
import com.belvetec.ang.tools.AppPreferences

/** Mode 1: the routing option clicked in the list becomes the routing mode, and its rules the stored rules. */
class RoutingSettingListener(val activity: RoutingSettingActivity, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The clicked position is saved as the mode and also picks the rules, so mode n always
        // comes with the rules of OPTIONS[n].
        AppPreferences(activity).preferences.edit().putInt(RoutingSettingActivity.KEY_MODE, which)
            .putString(RoutingSettingActivity.KEY_RULES, RoutingSettingActivity.OPTIONS[which].second).apply()
        activity.showRouting()
    }
}
