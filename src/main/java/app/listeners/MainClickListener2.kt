/*
 * Handles clicks on main-screen views that need stored preference values, with caseId naming the
 * view. Case 0 and the default copy the support user id to the clipboard. Cases 1 to 6 open
 * ActivityRemotePage for one of three remote pages, with an image and a text view for each page.
 * Cases 7 and 8 open SettingsActivity in "pc" mode. Each remote page reads its data and url from
 * keys built on the same page number; for example, page 2 uses remote_page_2_data and
 * remote_page_2_url and sends the type remote_page_2_content.
 */
package app.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.state.AppState
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.ActivityRemotePage
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.SettingsActivity

// Click handlers for MainActivity views that need the preferences; caseId selects the view.
class MainClickListener2(val caseId:Int ,val preferences: AppPreferences , val activity: MainActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (caseId) {
            0 -> {
                activity.logEvent("click_on_user_id_for_support")
                val userId: String? = preferences.userIdForSupport
                val clipboardManager: ClipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "amnt" is only the clip's label; the copied text is userIdForSupport.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("amnt", userId))
                // The toast shows the localized copied_space_colon text with the id appended
                // directly after it.
                Toast.makeText(
                    activity,
                    (activity.databaseHelper.getLocalizedString(
                        "copied_space_colon", null) + userId), Toast.LENGTH_SHORT
                ).show()
            }

            1 -> {
                activity.logEvent("click_on_img_remote_page_1")
                // ActivityRemotePage gets three extras: the stored page data and url, each
                // defaulting to empty, and a type string naming the page's content.
                val intent = Intent(activity, ActivityRemotePage::class.java)
                intent.putExtra(
                    "data",
                    preferences.preferences.getString("remote_page_1_data", "")
                )
                intent.putExtra("type", "remote_page_1_content")
                intent.putExtra(
                    "url",
                    preferences.preferences.getString("remote_page_1_url", "")
                )
                activity.startActivity(intent)
            }

            2 -> {
                // Same extras as case 1; only the logged event name differs.
                activity.logEvent("click_on_txt_remote_page_1")
                val intent = Intent(activity, ActivityRemotePage::class.java)
                intent.putExtra(
                    "data",
                    preferences.preferences.getString("remote_page_1_data", "")
                )
                intent.putExtra("type", "remote_page_1_content")
                intent.putExtra(
                    "url",
                    preferences.preferences.getString("remote_page_1_url", "")
                )
                activity.startActivity(intent)
            }

            3 -> {
                // Page 2 image view; only the key prefix and type change to remote_page_2.
                activity.logEvent("click_on_img_remote_page_2")
                val intent = Intent(activity, ActivityRemotePage::class.java)
                intent.putExtra(
                    "data",
                    preferences.preferences.getString("remote_page_2_data", "")
                )
                intent.putExtra("type", "remote_page_2_content")
                intent.putExtra(
                    "url",
                    preferences.preferences.getString("remote_page_2_url", "")
                )
                activity.startActivity(intent)
            }

            4 -> {
                // Text view for page 2, with the same extras as case 3.
                activity.logEvent("click_on_txt_remote_page_2")
                val intent = Intent(activity, ActivityRemotePage::class.java)
                intent.putExtra(
                    "data",
                    preferences.preferences.getString("remote_page_2_data", "")
                )
                intent.putExtra("type", "remote_page_2_content")
                intent.putExtra(
                    "url",
                    preferences.preferences.getString("remote_page_2_url", "")
                )
                activity.startActivity(intent)
            }

            5 -> {
                // Page 3 image view, using the remote_page_3 keys and type.
                activity.logEvent("click_on_img_remote_page_3")
                val intent = Intent(activity, ActivityRemotePage::class.java)
                intent.putExtra(
                    "data",
                    preferences.preferences.getString("remote_page_3_data", "")
                )
                intent.putExtra("type", "remote_page_3_content")
                intent.putExtra(
                    "url",
                    preferences.preferences.getString("remote_page_3_url", "")
                )
                activity.startActivity(intent)
            }

            6 -> {
                // Text view for page 3, with the same extras as case 5.
                activity.logEvent("click_on_txt_remote_page_3")
                val intent = Intent(activity, ActivityRemotePage::class.java)
                intent.putExtra(
                    "data",
                    preferences.preferences.getString("remote_page_3_data", "")
                )
                intent.putExtra("type", "remote_page_3_content")
                intent.putExtra(
                    "url",
                    preferences.preferences.getString("remote_page_3_url", "")
                )
                activity.startActivity(intent)
            }

            7 -> {
                // Only a shareCount strictly above 1000 opens the pc settings; for example, a
                // shareCount of exactly 1000 takes the rejection branch.
                if (activity.shareCount > 1000) {
                    activity.logEvent("click_on_btn_share_with_pc")
                    // AppState.mode is set to "pc" before SettingsActivity starts, and the stored
                    // share_pc_data and share_pc_url go along as extras, each defaulting to empty.
                    AppState.mode = "pc"
                    val intent = Intent(activity, SettingsActivity::class.java)
                    intent.putExtra(
                        "data",
                        preferences.preferences.getString("share_pc_data", "")
                    )
                    intent.putExtra(
                        "url",
                        preferences.preferences.getString("share_pc_url", "")
                    )
                    activity.startActivity(intent)
                } else {
                    // The rejection path logs its own event and shows the localized one-device
                    // message with LENGTH_LONG.
                    activity.logEvent("click_on_btn_share_with_pc_user_rejected")
                    Toast.makeText(
                        activity,
                        activity.databaseHelper.getLocalizedString(
                            "your_account_is_just_for_one_device", null
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            8 -> {
                // Text-view twin of case 7, with the same threshold and the same extras.
                if (activity.shareCount > 1000) {
                    activity.logEvent("click_on_txt_share_with_pc")
                    AppState.mode = "pc"
                    val intent = Intent(activity, SettingsActivity::class.java)
                    intent.putExtra(
                        "data",
                        preferences.preferences.getString("share_pc_data", "")
                    )
                    intent.putExtra(
                        "url",
                        preferences.preferences.getString("share_pc_url", "")
                    )
                    activity.startActivity(intent)
                } else {
                    activity.logEvent("click_on_txt_share_with_pc_user_rejected")
                    Toast.makeText(
                        activity,
                        activity.databaseHelper.getLocalizedString(
                            "your_account_is_just_for_one_device", null
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            else -> {
                // Any caseId above 8 copies the id exactly as case 0 does, but logs a different
                // event.
                activity.logEvent("click_on_copy_customer_number")
                val userId: String? = preferences.userIdForSupport
                val clipboardManager: ClipboardManager =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("amnt", userId))
                Toast.makeText(
                    activity,
                    (activity.databaseHelper.getLocalizedString(
                        "copied_space_colon", null) + userId), Toast.LENGTH_SHORT
                ).show()
            }
        }

    }
}
