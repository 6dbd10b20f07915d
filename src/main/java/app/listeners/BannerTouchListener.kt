/*
 * Opens configUrl in an external viewer when a banner view is tapped, after logging one of two
 * click events: type 0 logs the banner event and any other value logs the movie event.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import com.belvetec.ang.ui.MainActivity

class BannerTouchListener(
    val type: Int,
    val activity: MainActivity,
    val configUrl: String
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Only a finished tap opens the link
        when (type) {
            0 -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_banner")
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(configUrl)))
                }
            }
            else -> {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    activity.logEvent("click_on_wv_movie")
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(configUrl)))
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the view still gets its own handling of
        // the event.
        return false
    }
}
