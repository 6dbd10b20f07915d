/*
 * Copies a fixed string to the system clipboard when its view is tapped, logs an event and shows a
 * toast of the localized copied prefix followed by that string.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.belvetec.ang.ui.MainActivity

// click listeners
class CopyClickListener(val type: Int, val activity: MainActivity, val text: String) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Type 0 logs the amount event and labels the clip amnt. Any other type logs the card
        // address event and labels it pan. The copied text and the toast are the same either way.
        when (type) {
            0 -> {
                activity.logEvent("click_on_tv_amount")
                val clipboard: ClipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("amnt", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, activity.databaseHelper.getLocalizedString("copied_space_colon", null) + text, Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {
                activity.logEvent("click_on_tv_card_address")
                val clipboard: ClipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("pan", text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, activity.databaseHelper.getLocalizedString("copied_space_colon", null) + text, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
