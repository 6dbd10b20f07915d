/*
 * Handles the positive click of two kinds of dialog, picked by the public constructor that built
 * it. The amount variant dismisses the dialog and posts an authenticated traffic-transfer request,
 * whose outcome goes to two MainResponseListener instances. The holder variant removes a server by
 * its guid and tells the list adapter which rows changed.
 */
package app.listeners

import android.content.DialogInterface
import app.core.ApiClient
import app.core.PinnedVolleyClient
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.ServerItemHolder
import com.belvetec.ang.util.Utils

class DialogClickHandler private constructor(
    val type: Int,
    val target: Any,
    val value: Int,
    val tag: String
) : DialogInterface.OnClickListener {

    /**
     * Type 0: value holds the amount and tag holds the target, sent as amount and target_csn.
     */
    constructor(amount: Int, mainActivity: MainActivity, targetCsn: String) : this(0, mainActivity, amount, targetCsn)

    /**
     * Type 1: value holds the adapter position and tag holds the guid of the server to remove.
     */
    constructor(position: Int, serverItemHolder: ServerItemHolder, guid: String) : this(1, serverItemHolder, position, guid)

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        when (type) {
            0 -> {
                val activity = target as MainActivity
                dialogInterface!!.dismiss()
                val servAuthData = HashMap<String, String>()
                val appPreferences = AppPreferences(activity)
                // The same token fills the auth field, the auth_token field and the Authorization
                // header.
                servAuthData["auth"] = appPreferences.getAuthToken().toString()
                servAuthData["amount"] = value.toString()
                servAuthData["target_csn"] = tag
                servAuthData["auth_token"] = appPreferences.getAuthToken().toString()

                val mainHeaders = HashMap<String, String>()
                mainHeaders["Authorization"] = appPreferences.getAuthToken().toString()
                mainHeaders["lang"] = Utils.getLocaleKey()
                // A missing client instance or queue throws here, and nothing in this method
                // catches it.
                val apiClient = ApiClient(PinnedVolleyClient.getInstance(activity)?.requestQueue!!)
                val url = activity.databaseHelper.getLocalizedString("node_send_traffic", "default")
                apiClient.sendRequest(
                    activity,
                    url,
                    servAuthData,
                    MainResponseListener(activity, 15),
                    MainResponseListener(activity, 16),
                    mainHeaders
                )
            }
            else -> {
                val serverItemHolder = target as ServerItemHolder
                val activity = serverItemHolder.activity
                // Removal happens before the notifications, so the size passed below is read after
                // removeServer runs. For example, position 2 is reported removed and rows from 2
                // onward are rebound.
                activity.serverManager.removeServer(tag)
                val adapter = serverItemHolder.adapter
                adapter.notifyItemRangeRemoved(value, 1)
                adapter.notifyItemRangeChanged(
                    value,
                    activity.serverManager.serversCache.size,
                    null
                )
            }
        }
    }
}
