/*
 * Handles item clicks in two list dialogs, reading the chosen index from p1. With caseId 0, the
 * payload is a string array of locale keys and context is the MainActivity. For any other caseId,
 * payload is a SubSettingAdapter and context a SubscriptionItem. The locale case stores the picked
 * key, pauses, reapplies the locale and shows a localized reload message. The subscription case
 * shows the item's URL as a QR code for index 0, copies it for index 1 and shows a toast for any
 * other index.
 */
package app.listeners

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import app.alert.AlertParams
import app.dialog.AlertDialogBuilder
import com.google.android.gms.internal.measurement.P1_2
import com.belvetec.ang.dto.SubscriptionItem
import com.belvetec.ang.extension.toast
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.SubSettingAdapter
import com.belvetec.ang.util.QRCodeDecoder
import com.belvetec.ang.util.Utils

class SubItemDialogClickListener(val payload:Any, val caseId:Int , val context:Any) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (caseId) {
            0 -> {
                // p1 indexes this array directly, so it must lie within its bounds.
                val strArr = payload as Array<out String>
                val mainActivity: MainActivity = context as MainActivity
                Utils.setLocaleKey(strArr[p1])
                // Blocks the calling thread for 100 ms between storing the key and calling
                // applyLocale.
                Thread.sleep(100L)
                mainActivity.applyLocale()
                Toast.makeText(
                    mainActivity,
                    mainActivity.databaseHelper.getLocalizedString(
                        "reload_application", null
                    ), Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                val adapter: SubSettingAdapter = payload as SubSettingAdapter
                val item: SubscriptionItem = context as SubscriptionItem
                // Shadows the constructor's context with the adapter's activity, which the dialog,
                // clipboard and toast calls below all use.
                val context: Context = adapter.activity

                try {
                    if (p1 == 0) {
                        // Builds a bitmap from item.url with QRCodeDecoder.createQRCode and shows
                        // it in a new dialog made with AlertDialogBuilder.
                        val qrCodeBinding = P1_2.q(
                            LayoutInflater.from(context)
                        )
                        (qrCodeBinding.w as ImageView).setImageBitmap(
                            QRCodeDecoder.createQRCode(item.url)
                        )
                        val base = AlertDialogBuilder(context)
                        val root = qrCodeBinding.v as LinearLayout
                        (base.params as AlertParams).view = root
                        base.show()
                    } else if (p1 == 1) {
                        Utils.setClipboard(context, item.url)
                    } else {
                        context.toast("else")
                    }
                } catch (e: Exception) {
                    // Exceptions thrown inside the try block are only printed, not rethrown; the
                    // casts above it run outside the try.
                    e.printStackTrace()
                }
            }
        }
    }
}
