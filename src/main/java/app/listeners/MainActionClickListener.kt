/*
 * Dispatches clicks on the main screen's views to MainActivity actions, with caseId naming the
 * view when the listener is built. Most cases log an event name through activity.logEvent before
 * acting. Cases 4 to 9 differ only in the tag passed to startPayment. Pairs such as 2 and 3, or 10
 * and 11, do the same work for an image and a text view. Case 1 and the default both set the
 * shared AppState.mode to "split" just before opening SettingsActivity.
 */
package app.listeners

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.state.AppState
import com.belvetec.ang.R
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.SettingsActivity

// Click handlers for MainActivity views; caseId selects the view.
class MainActionClickListener(val activity: MainActivity, val caseId:Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (caseId) {
            0 -> {
                activity.logEvent("click_on_tv_change_offer_id")
                val preferences: AppPreferences = AppPreferences(activity)
                val edit: SharedPreferences.Editor = preferences.preferences.edit()
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // any read of this key after this line, including one made during reloadOffer,
                // already sees 0.
                edit.putLong("last_time_invoice_created", 0L)
                edit.apply()
                activity.binding.changeOfferIdView.visibility = View.GONE
                activity.reloadOffer()
            }

            1 -> {
                activity.logEvent("click_on_img_split_proxy")
                AppState.mode = "split"
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }

            2 -> try {
                activity.logEvent("click_on_img_support")
                val s: String = activity.getString(R.string.def_support_url)
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            if ((s.isEmpty())) "tg://resolve?domain=" + activity.supportUsername else s
                        )
                    )
                )
            } catch (e: Exception) {
                // startActivity throws when no installed app can handle the URI, and that
                // exception is caught here and shown as a short toast.
                Toast.makeText(activity, "telegram is not installed", Toast.LENGTH_SHORT).show()
            }

            // Same lookup and fallback as case 2, for the text view; only the logged event
            // differs.
            3 -> try {
                activity.logEvent("click_on_txt_support")
                val s2: String = activity.getString(R.string.def_support_url)
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            if ((s2.isEmpty())) "tg://resolve?domain=" + activity.supportUsername else s2
                        )
                    )
                )
            } catch (e2: Exception) {
                Toast.makeText(activity, "telegram is not installed", Toast.LENGTH_SHORT).show()
            }

            4 -> {
                // Cases 4 to 9 pass only a tag naming the clicked view, and startPayment receives
                // it as its only argument.
                activity.startPayment("btn_pay")
            }

            5 -> {
                activity.startPayment("txt_pay")
            }

            6 -> {
                activity.startPayment("btn_pay_little")
            }

            7 -> {
                activity.startPayment("txt_pay_little")
            }

            8 -> {
                activity.startPayment("img_header_pay")
            }

            9 -> {
                activity.startPayment("txt_header_pay")
            }

            10 -> {
                // Cases 10 and 11 both open the gift dialog and differ only in the event they log.
                activity.logEvent("click_on_txt_gift_time")
                activity.showGiftDialog()
            }

            11 -> {
                activity.logEvent("click_on_btn_gift")
                activity.showGiftDialog()
            }

            12 -> {
                activity.logEvent("click_on_fab_for_toggle_vpn_with_charge")
                activity.toggleVpnWithCharge()
            }

            13 -> {
                activity.logEvent("click_on_txt_announcement")
                val preferences: AppPreferences = AppPreferences(activity)
                // Builds a plain-text ACTION_SEND intent wrapped in a chooser; if share_link was
                // never stored, the text falls back to the empty default.
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(
                    Intent.EXTRA_TEXT, preferences.preferences.getString(
                        "share_link", ""
                    )
                )
                intent.setType("text/plain")
                activity.startActivity(
                    Intent.createChooser(
                        intent,
                        activity.databaseHelper.getLocalizedString(
                            "send_the_application",
                            null
                        )
                    )
                )
            }

            else -> {
                // Reached by any caseId above 13; same as case 1 but logs the text view's event.
                activity.logEvent("click_on_txt_split_proxy")
                AppState.mode = "split"
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }
        }

    }
}
