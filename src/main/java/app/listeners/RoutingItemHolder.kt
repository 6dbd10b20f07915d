/*
 * A RecyclerView row holder that reads its context from the row's view each time it is asked.
 */
package app.listeners

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RoutingItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context get() = itemView.context
}
