/*
 * Opens an offer when a web view is tapped. It logs a click event chosen by type, then calls
 * openOffer with secondaryIndicator. Types 0 to 3 log wv_offer_3, 4, 5 and 1 in that order, and
 * any other value logs wv_offer_2.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import com.belvetec.ang.ui.MainActivity

class WebViewTouchListener(
    val activity: MainActivity,
    val secondaryIndicator: Int,
    val type: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Only a finished tap opens the offer
        when (type) {
            0 -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_offer_3")
                    // Every branch opens the same secondaryIndicator; type only changes which
                    // event name is logged.
                    activity.openOffer(secondaryIndicator)
                }
            }
            1 -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_offer_4")
                    activity.openOffer(secondaryIndicator)
                }
            }
            2 -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_offer_5")
                    activity.openOffer(secondaryIndicator)
                }
            }
            3 -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_offer_1")
                    activity.openOffer(secondaryIndicator)
                }
            }
            else -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_offer_2")
                    activity.openOffer(secondaryIndicator)
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the web view still processes the event
        // itself.
        return false
    }
}
