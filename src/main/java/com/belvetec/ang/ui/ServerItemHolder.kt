/*
 * Keeps a main-list row together with its activity and adapter for the code that binds it.
 */
package com.belvetec.ang.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One server row of the main list. */
class ServerItemHolder(itemView: View, val activity: MainActivity, val adapter: RecyclerView.Adapter<*>) : RecyclerView.ViewHolder(itemView) {
    val context: Context get() = itemView.context
    /**
     * This is also false while the running state has no value yet.
     */
    val isRunning: Boolean get() = activity.mainViewModel.isRunning.value == true
}
