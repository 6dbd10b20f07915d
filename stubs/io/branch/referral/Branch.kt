// Stand-in for the Branch attribution SDK: a session takes the link parameters of the launching
// intent's data Uri (never the network) and reports them to the session's listener, once per intent:
// it marks the intent as used, and a later session on a used intent reports no link.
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

        /** A link with parameters gives a universal object whose metadata holds them; no link (or a used intent) gives none. */
        fun init() {
            // The callback runs before init returns; the Branch SDK normally answers after its
            // session request completes.
            val intent = activity.intent
            val link = (data ?: intent?.data)?.takeUnless { intent?.getBooleanExtra(LINK_USED, false) == true }
            val names = link?.takeIf { it.isHierarchical }?.queryParameterNames.orEmpty()
            if (names.isEmpty()) {
                callback?.onInitFinished(null, null, null)
                return
            }
            intent?.putExtra(LINK_USED, true)
            val universalObject = BranchUniversalObject()
            for (name in names) universalObject.contentMetadata.addCustomMetadata(name, link!!.getQueryParameter(name))
            // error is always null here, where the SDK passes a BranchError when its request
            // fails.
            callback?.onInitFinished(universalObject, LinkProperties(), null)
        }
    }

    companion object {
        private const val LINK_USED = "branch_link_used"

        @JvmStatic
        fun sessionBuilder(activity: Activity): InitSessionBuilder = InitSessionBuilder(activity)
    }
}
