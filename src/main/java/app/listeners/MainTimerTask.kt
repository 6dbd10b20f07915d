/*
 * Each run happens on the timer's thread and reads the last gift time afresh from the app
 * preferences. View changes are posted to the main thread with runOnUiThread.
 */
package app.listeners

import android.content.Context
import android.view.View
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.MainActivity
import java.util.Locale
import java.util.TimerTask

/**
 * Counts down, each second, to the next gift (one day after gift_request_last_time) on the gift
 * time view; at zero the gift button shows again and the count stops.
 */
class MainTimerTask(val activity: MainActivity, val context: Context, val mode: Int) : TimerTask() {
    override fun run() {
        val last = AppPreferences(context).preferences.getLong("gift_request_last_time", 0L)
        // Whole seconds left, rounded down: 3661 seconds shows as 01:01:01. A missing time reads
        // as 0, which makes left negative, so the gift button shows on the first run.
        val left = (last + GIFT_INTERVAL_MS - System.currentTimeMillis()) / 1000
        activity.runOnUiThread {
            if (left > 0) {
                activity.binding.txtGiftTime.text = String.format(Locale.ROOT, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
            } else {
                activity.binding.txtGiftTime.text = ""
                activity.binding.giftButton.visibility = View.VISIBLE
            }
        }
        // Stops later runs; the update already posted still runs on the UI thread.
        if (left <= 0) cancel()
    }

    companion object {
        const val GIFT_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }
}
