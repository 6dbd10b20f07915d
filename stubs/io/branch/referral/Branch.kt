// Stand-in for the Branch attribution SDK: a session takes the link parameters of the launching
// intent's data Uri (never the network) and reports them to the session's listener.
package io.branch.referral

import android.app.Activity
import android.net.Uri
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import org.json.JSONObject

class Branch private constructor() {
    interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    interface BranchUniversalReferralInitListener {
        fun onInitFinished(branchUniversalObject: BranchUniversalObject?, linkProperties: LinkProperties?, error: BranchError?)
    }

    interface TrackingStateCallback {
        fun onTrackingStateChanged(trackingDisabled: Boolean, referringParams: JSONObject?, error: BranchError?)
    }

    class InitSessionBuilder internal constructor(private val activity: Activity) {
        private var callback: BranchUniversalReferralInitListener? = null
        private var data: Uri? = null

        fun withCallback(callback: BranchUniversalReferralInitListener): InitSessionBuilder = apply { this.callback = callback }

        fun withData(data: Uri?): InitSessionBuilder = apply { this.data = data }

        /** A link with parameters gives a universal object whose metadata holds them; no link gives none. */
        fun init() {
            val link = data ?: activity.intent?.data
            val names = link?.takeIf { it.isHierarchical }?.queryParameterNames.orEmpty()
            if (names.isEmpty()) {
                callback?.onInitFinished(null, null, null)
                return
            }
            val universalObject = BranchUniversalObject()
            for (name in names) universalObject.contentMetadata.addCustomMetadata(name, link!!.getQueryParameter(name))
            callback?.onInitFinished(universalObject, LinkProperties(), null)
        }
    }

    companion object {
        @JvmStatic
        fun sessionBuilder(activity: Activity): InitSessionBuilder = InitSessionBuilder(activity)
    }
}
