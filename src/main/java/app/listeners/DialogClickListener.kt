/*
 * Handles button clicks on dialogs shown by several screens. The caseId chooses which screen owns
 * the dialog and what the click does. The owner is cast to a concrete activity type in each case,
 * so the caseId passed in must match the owner's real class, or the cast throws
 * ClassCastException. Cases 2 and 3 and the default delete a stored entry through MmkvManager by
 * the activity's id and then close that activity. Case 0 opens the asset screen, and case 1 opens
 * a second list dialog of routing options.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import app.alert.AlertParams
import app.dialog.AlertDialogBuilder
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.RoutingSettingActivity
import com.belvetec.ang.ui.RoutingSettingListener
import com.belvetec.ang.ui.ServerActivity
import com.belvetec.ang.ui.ServerCustomConfigActivity
import com.belvetec.ang.ui.UserAssetActivity
import com.belvetec.ang.ui.UserAssetUrlActivity
import com.belvetec.ang.util.MmkvManager

/**
 * The clicked button index p1 is never read, so every case acts the same whichever dialog button
 * was pressed.
 */
class DialogClickListener(val owner:DialogOwner, val caseId:Int) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (caseId) {
            0 -> {
                val mainActivity: MainActivity = owner as MainActivity
                // The dialog is dismissed before the new activity starts; p0 must be non-null
                // here, or the !! throws.
                p0!!.dismiss()
                mainActivity.startActivity(
                    Intent(
                        mainActivity,
                        UserAssetActivity::class.java
                    )
                )
            }

            1 -> {
                val routingSettingActivity = owner as RoutingSettingActivity
                val builder = AlertDialogBuilder(routingSettingActivity)
                // routingOptions.value must hold an Array<String> for this cast;
                // asList().toTypedArray() hands the dialog a new array with the same items.
                val options = (routingSettingActivity.routingOptions.value as Array<String>)
                    .asList().toTypedArray()
                // Taps on items in this second dialog go to RoutingSettingListener with case 1.
                val listener = RoutingSettingListener(routingSettingActivity, 1)
                val params = builder.params as AlertParams
                params.items = options
                params.onClickListener = listener
                builder.show()
            }

            2 -> {
                val serverActivity = owner as ServerActivity
                MmkvManager.removeServer(serverActivity.serverGuid)
                serverActivity.finish()
            }

            3 -> {
                val serverCustomConfigActivity = owner as ServerCustomConfigActivity
                MmkvManager.removeServer(serverCustomConfigActivity.configGuid)
                serverCustomConfigActivity.finish()
            }

            else -> {
                // Any caseId other than 0 to 3 lands here, so the owner must then be a
                // UserAssetUrlActivity.
                val userAssetUrlActivity = owner as UserAssetUrlActivity
                MmkvManager.removeAssetUrl(userAssetUrlActivity.assetUrlId)
                userAssetUrlActivity.finish()
            }
        }

    }
}
