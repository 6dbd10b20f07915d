// Stand-in for Branch's TrackingController (Branch is not on the class path); a is its synthetic lambda.
package io.branch.referral

import org.json.JSONObject

object TrackingController {
    /** The session restarted after tracking was enabled again. */
    @JvmStatic
    fun a(callback: Branch.TrackingStateCallback, referringParams: JSONObject?, error: BranchError?) {
        callback.onTrackingStateChanged(false, referringParams, error)
    }
}
