/*
 * Handles taps for many views of MainActivity through one listener class, where the integer type
 * fixed at construction picks a branch of onClick. Most branches log an event through
 * activity.logEvent. They then toggle a panel in activity.binding, call an activity method, copy
 * to the clipboard, start an intent or build a dialog. Several pairs of type values do the same
 * work and differ only in the event they log. Dialog buttons and the camera permission result are
 * handed to separate listener classes, which receive the activity and values read at tap time.
 */
package app.listeners

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.dialog.AlertDialogBuilder
import app.permission.PermissionRequest
import com.belvetec.ang.R
import com.belvetec.ang.TMSettingActivity
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import app.alert.AlertParams
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import kotlin.random.Random

// click listeners
class MainClickListener(val activity: MainActivity, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Apart from the fixed type, each branch reads activity state when the tap happens, not
        // when the listener is built.
        when (type) {
            0 -> {
                // Type 0 delegates entirely to handleMainClick and logs nothing here.
                activity.handleMainClick()
            }
            1 -> {
                activity.logEvent("click_on_fab_with_no_charge")
                val appPreferences = AppPreferences(activity)
                val calendar = Calendar.getInstance()
                // Milliseconds since the stored invoice time. When none is stored, the default 0
                // makes diff the whole epoch time, so offers are shown.
                val diff =
                    (calendar.timeInMillis - appPreferences.preferences.getLong("last_time_invoice_created", 0L))
                // 60 * 60 * 1000 = 3,600,000 ms, one hour. An invoice made 30 minutes ago gives a
                // diff of 1,800,000 and calls makeInvoice(0), while one made two hours ago shows
                // offers.
                if (diff > 60 * 60 * 1000) {
                    activity.logEvent("click_on_fab_with_no_charge_get_offers")
                    activity.showOffers()
                } else {
                    activity.logEvent("click_on_fab_with_no_charge_make_invoice_0")
                    activity.makeInvoice(0)
                }
            }
            2 -> {
                activity.logEvent("click_on_img_send_charge")
                // The panel opens only for a charge strictly above 1000. At exactly 1000 the
                // localized toast is shown instead.
                if (activity.chargeAmount > 1000)
                    activity.binding.rvSendCharge.setVisibility(View.VISIBLE)
                else
                    Toast.makeText(
                        activity,
                        activity.databaseHelper.getLocalizedString("your_account_is_just_for_one_device", null),
                        Toast.LENGTH_LONG
                    ).show()
            }
            3 -> {
                activity.logEvent("click_on_fab_for_toggle_vpn_2")
                activity.toggleVpn()
            }
            4 -> {
                activity.logEvent("click_on_txt_send_charge")
                if (activity.chargeAmount > 1000)
                    activity.binding.rvSendCharge.setVisibility(View.VISIBLE)
                else
                    Toast.makeText(
                        activity,
                        activity.databaseHelper.getLocalizedString("your_account_is_just_for_one_device", null),
                        Toast.LENGTH_LONG
                    ).show()
            }
            5 -> {
                // nextInt(0, 2) excludes its upper bound, so it returns 0 or 1 with equal chance
                // and each destination is picked about half the time.
                val random = Random.nextInt(0, 2)

                if (random == 0) {
                    activity.openGiftRedirect("txt_gift_redirect")
                } else {
                    activity.openTelegramChannel()
                }
            }
            6 -> {
                // Same coin flip as type 5; only the tag given to openGiftRedirect differs.
                val random = Random.nextInt(0, 2)

                if (random == 0) {
                    activity.openGiftRedirect("btn_gift_redirect")
                } else {
                    activity.openTelegramChannel()
                }
            }
            7 -> {
                val random = Random.nextInt(0, 2)

                if (random == 0) {
                    activity.openGiftRedirect("txt_gift_time_redirect")
                } else {
                    activity.openTelegramChannel()
                }
            }
            8 -> {
                activity.logEvent("click_on_rv_send_charge")
                // Tapping the send panel itself hides it again, undoing types 2 and 4.
                activity.binding.rvSendCharge.setVisibility(View.GONE)
            }
            9 -> {
                activity.logEvent("click_on_img_scan_target_csn")
                // The camera permission result goes to ClipboardCopier with code 0, not to this
                // listener.
                PermissionRequest(activity).check(Manifest.permission.CAMERA)
                    .addListener(ClipboardCopier(activity, 0))
            }
            10 -> {
                activity.logEvent("click_on_img_header_customer_support_number")
                activity.binding.rvHeaderCsn.setVisibility(View.VISIBLE)
            }
            11 -> {
                activity.logEvent("click_on_txt_header_customer_support_number")
                activity.binding.rvHeaderCsn.setVisibility(View.VISIBLE)
            }
            12 -> {
                activity.logEvent("click_on_rv_header_csn")
                // Hides the panel that types 10 and 11 open.
                activity.binding.rvHeaderCsn.setVisibility(View.GONE)
            }
            13 -> {
                activity.logEvent("click_on_btn_send_charge")
                val deviceId = activity.binding.etTargetCsn.getText().toString()
                val gigabyte = activity.binding.npGigabytes.getValue()
                // This fixed toast appears before the confirmation dialog, so it shows even when
                // the user then answers no.
                Toast.makeText(activity, "sendTraffic", Toast.LENGTH_LONG).show()
                val builder = AlertDialogBuilder(activity)
                val params = builder.params as AlertParams
                params.title = activity.databaseHelper.getLocalizedString("send_traffic", null)
                // The gigabyte count is joined between two localized fragments, so any spacing
                // must come from those strings.
                params.message = activity.databaseHelper.getLocalizedString("are_you_sure_you_want", null) + gigabyte + activity.databaseHelper.getLocalizedString("gigabytes_to_send", null)
                params.negativeButtonText = activity.databaseHelper.getLocalizedString("no", null)
                // The no button is handled by DismissAction with code 2, not by
                // DialogClickHandler.
                params.negativeButtonListener = DismissAction(2)
                params.positiveButtonText = activity.databaseHelper.getLocalizedString("yes", null)
                // The target id and gigabyte count are read when the dialog is built. Edits made
                // while it is open do not reach DialogClickHandler.
                params.positiveButtonListener = DialogClickHandler(gigabyte, activity, deviceId)
                builder.create().show()
            }
            14 -> {
                activity.logEvent("click_on_test_by_ping")
                // The test runs only when isRunning holds true, and a null value counts as not
                // running. It also needs the state label not to read the automatic-testing text
                // already, so a tap during that run is ignored.
                if (activity.mainViewModel.isRunning.value == true && activity.binding.tvTestState.text.toString() != "Automate Testing ...") {
                    activity.setTestState(activity.getString(R.string.connection_test_testing))
                    activity.mainViewModel.testCurrentServerRealPing()
                }
            }
            15 -> {
                activity.logEvent("click_on_update_dialog_parent")
                // Closes the update panel that types 16 and 17 open.
                activity.binding.updateDialogParent.setVisibility(View.GONE)
            }
            16 -> {
                activity.logEvent("click_on_img_update")
                activity.binding.updateDialogParent.setVisibility(View.VISIBLE)
            }
            17 -> {
                activity.logEvent("click_on_txt_update")
                activity.binding.updateDialogParent.setVisibility(View.VISIBLE)
            }
            18 -> {
                // Types 18 and 19 do the same thing: they close the update panel before opening
                // the channel, and they log no event.
                activity.binding.updateDialogParent.setVisibility(View.GONE)
                activity.openTelegramChannel()
            }
            19 -> {
                activity.binding.updateDialogParent.setVisibility(View.GONE)
                activity.openTelegramChannel()
            }
            20 -> {
                activity.logEvent("click_on_img_update_manual")
                // Uri.parse does not validate the string. If no installed app handles the VIEW
                // intent, startActivity throws ActivityNotFoundException.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl))
                activity.startActivity(intent)
            }
            21 -> {
                activity.logEvent("click_on_txt_update_manual")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl))
                activity.startActivity(intent)
            }
            22 -> {
                // Names and langCodes are parallel by index, so item 2 pairs with ru. Adding a
                // language needs an entry in both arrays at the same position.
                val languages = arrayOf(
                    "English",
                    "فارسی",
                    "Русский",
                    "Tiếng Việt"
                )
                val langCodes = arrayOf("en", "fa", "ru", "vi")
                val builder = AlertDialogBuilder(activity)
                val params = builder.params as AlertParams
                params.title = "Choose Language"
                params.items = languages as Array<CharSequence>
                params.onClickListener = SubItemDialogClickListener(langCodes, 0, activity)
                builder.show()
            }
            23 -> {
                // Opens TMSettingActivity without logging an event.
                activity.startActivity(Intent(activity, TMSettingActivity::class.java))
            }
            24 -> {
                activity.logEvent("click_on_show_customer_support_number")
                val appPreferences = AppPreferences(activity)
                val userId = appPreferences.getUserIdForSupport()
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The support user id is copied under the same amnt label that the amount copy
                // uses.
                val clip = ClipData.newPlainText("amnt", userId)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    activity,
                    activity.databaseHelper.getLocalizedString("copied_space_colon", null) + userId,
                    Toast.LENGTH_SHORT
                ).show()
            }
            25 -> {
                activity.logEvent("click_on_toggle_ll_Offers_layout")

                // view!! throws if onClick is called with a null view. The tapped view itself is
                // hidden together with the offers layout.
                view!!.setVisibility(View.GONE)
                activity.binding.llOffersLayout.setVisibility(View.GONE)
            }
            26 -> {
                // Sharing runs only when this string resource is empty. Otherwise a Snackbar at the
                // share view says "debug version" instead.
                if (activity.getString(R.string.debug_version).isEmpty()) {
                    activity.logEvent("click_on_img_share")
                    val appPreferences = AppPreferences(activity)
                    val sendIntent: Intent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    // share_link is read on each tap, so a newly stored link is used without
                    // rebuilding the listener.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, appPreferences.preferences.getString("share_link", ""))
                    sendIntent.type = "text/plain"
                    activity.startActivity(
                        Intent.createChooser(
                            sendIntent,
                            activity.databaseHelper.getLocalizedString("send_the_application", null)
                        )
                    )
                } else {
                    Snackbar.make(activity, activity.binding.imgShare, "debug version", Snackbar.LENGTH_LONG).show()
                }
            }
            27 -> {
                // Same share flow as type 26; only the event name and the Snackbar anchor view
                // differ.
                if (activity.getString(R.string.debug_version).isEmpty()) {
                    activity.logEvent("click_on_txt_share")
                    val appPreferences = AppPreferences(activity)
                    val sendIntent: Intent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, appPreferences.preferences.getString("share_link", ""))
                    sendIntent.type = "text/plain"
                    activity.startActivity(
                        Intent.createChooser(
                            sendIntent,
                            activity.databaseHelper.getLocalizedString("send_the_application", null)
                        )
                    )
                } else {
                    Snackbar.make(activity, activity.binding.txtShare, "debug version", Snackbar.LENGTH_LONG).show()
                }
            }
            28 -> {
                activity.logEvent("click_on_img_telegram_channel")
                activity.openTelegramChannel()
            }
            else -> {
                activity.logEvent("click_on_txt_telegram_channel")
                // Reached by type 29 and every other unlisted value. It makes the same call as
                // type 28 with a different event name.
                activity.openTelegramChannel()
            }
        }
    }
}
