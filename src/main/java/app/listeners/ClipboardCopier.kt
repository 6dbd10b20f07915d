/*
 * Serves two roles chosen by type. As a message callback it copies text to the clipboard and shows
 * a localized confirmation toast. As a result listener it either launches the scanner screen or
 * reloads the server list.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.callbacks.MessageCallback
import app.core.ResultListener
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.ScannerActivity

class ClipboardCopier(
    val activity: MainActivity,
    val type: Int
) : MessageCallback, ResultListener {

    override fun copyToClipboard(message: String) {
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("amnt", message))
        Toast.makeText(
            activity,
            activity.databaseHelper.getLocalizedString("customer_support_id_copied", null),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * With type 0 the result must be a Boolean or the cast throws; true launches ScannerActivity
     * through the activity's launcher, and false shows the denied toast. Any other type expects a
     * Number, then reloads servers.
     */
    override fun accept(it: Any?) {
        when (type) {
            0 -> {
                val result = it as Boolean
                if (result) {
                    activity.scannerLauncher.launch(Intent(activity, ScannerActivity::class.java))
                } else {
                    activity.toast(R.string.toast_permission_denied)
                }
            }
            else -> {
                (it as Number).toLong()
                activity.reloadServers()
            }
        }
    }
}
