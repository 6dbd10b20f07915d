// Stand-in for Branch's attribution SDK (not on the class path): the Branch session and its listener types.
package io.branch.referral

import org.json.JSONObject

class Branch {
    interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    interface TrackingStateCallback {
        fun onTrackingStateChanged(trackingDisabled: Boolean, referringParams: JSONObject?, error: BranchError?)
    }
}
