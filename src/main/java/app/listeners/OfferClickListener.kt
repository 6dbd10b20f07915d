/*
 * Routes a click to one of two actions by type. Types 0 to 14 each log a distinct offer event on
 * MainActivity and then open the offer at position. Any other type treats the target as a
 * RoutingItemHolder and opens the routing editor for that position. The target is cast inside each
 * branch, so a target of the wrong class fails only when the view is clicked.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.belvetec.ang.ui.MainActivity
import com.belvetec.ang.ui.RoutingEditActivity

class OfferClickListener(
    val position: Int,
    val type: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Event names do not follow type order: type 0 logs ll_offer_1, type 6 logs btn_offer_1 and
     * type 14 logs ll_offer_4. Every one of these branches still opens the same stored position.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_ll_offer_1")
                // openOffer receives the position fixed at construction, so the clicked view plays
                // no part in which offer opens.
                activity.openOffer(position)
            }
            1 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_btn_offer_4")
                activity.openOffer(position)
            }
            2 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_txt_offer_4")
                activity.openOffer(position)
            }
            3 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_ll_offer_5")
                activity.openOffer(position)
            }
            4 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_btn_offer_5")
                activity.openOffer(position)
            }
            5 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_txt_offer_5")
                activity.openOffer(position)
            }
            6 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_btn_offer_1")
                activity.openOffer(position)
            }
            7 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_txt_offer_1")
                activity.openOffer(position)
            }
            8 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_ll_offer_2")
                activity.openOffer(position)
            }
            9 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_btn_offer_2")
                activity.openOffer(position)
            }
            10 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_txt_offer_2")
                activity.openOffer(position)
            }
            11 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_ll_offer_3")
                activity.openOffer(position)
            }
            12 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_btn_offer_3")
                activity.openOffer(position)
            }
            13 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_txt_offer_3")
                activity.openOffer(position)
            }
            14 -> {
                val activity = target as MainActivity
                activity.logEvent("click_on_ll_offer_4")
                activity.openOffer(position)
            }
            else -> {
                // Only here is the target read as a holder; a MainActivity passed with a type
                // above 14 throws ClassCastException on click.
                val context = (target as RoutingItemHolder).context
                // The position is passed as an Int extra under the key position, and the activity
                // is started from the holder's context.
                context.startActivity(Intent(context, RoutingEditActivity::class.java).putExtra("position", position))
            }
        }
    }
}
