/*
 * Handles a tap in one of two modes, chosen by which constructor built the listener. One mode
 * hands the action and text to MainActivity.payByCard. The other opens an editor screen for a
 * profile from a ServerItemHolder. onClick casts the untyped activity and text fields back to the
 * types that the stored kind implies.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.ServerActivity
import com.belvetec.ang.ui.ServerCustomConfigActivity
import com.belvetec.ang.ui.ServerItemHolder

// click listeners
class ActionClickListener : View.OnClickListener {

    /**
     * The first constructor sets 0 and the second sets 1, and onClick treats any value other than
     * 0 like 1.
     */
    val kind: Int
    val activity: Any
    val text: Any
    val action: String

    // Main Activity
    constructor(activity: MainActivity, action: String, text: String) {
        this.kind = 0
        this.activity = activity
        this.action = action
        this.text = text
    }

    // Server Holder
    constructor(serverHolder: ProfileItem, activity: ServerItemHolder, action: String) {
        this.kind = 1
        this.action = action
        this.activity = activity
        this.text = serverHolder
    }

    override fun onClick(view: View?) {
        // Local copies let the casts below smart-cast these values for the calls that follow them.
        val text = text
        val activity = activity
        val action = action
        when (kind) {
            0 -> {
                activity as MainActivity
                val text = text as String
                activity.payByCard(action, text)
            }
            else -> {
                activity as ServerItemHolder
                val text = text as ProfileItem
                // The action string is passed as the profile id under guid. A CUSTOM profile opens
                // ServerCustomConfigActivity and any other type opens ServerActivity.
                val intent =
                    Intent().putExtra("guid", action).putExtra("isRunning", activity.isRunning)
                if (text.configType == EConfigType.CUSTOM) {
                    activity.context.startActivity(
                        intent.setClass(activity.context, ServerCustomConfigActivity::class.java)
                    )
                } else {
                    activity.context.startActivity(
                        intent.setClass(activity.context, ServerActivity::class.java)
                    )
                }
            }
        }
    }
}
