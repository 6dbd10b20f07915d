/*
 * Shows a snapshot of the stored subscriptions, each row with its remarks above its URL, and a
 * share icon that opens a two-choice dialog.
 */
package com.belvetec.ang.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alert.AlertParams
import app.dialog.AlertDialogBuilder
import app.listeners.SubItemDialogClickListener
import com.belvetec.ang.R
import com.belvetec.ang.util.MmkvManager

/** One row a subscription; its share icon offers the URL as a QR code or a copy. */
class SubSettingAdapter(val activity: SubSettingActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once, when the adapter is built, so later changes appear only in a new adapter; the
     * storage keys are dropped here.
     */
    private val items = MmkvManager.decodeSubscriptions().map { it.second }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(activity.layoutInflater.inflate(R.layout.item_subscription, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_subscription).text = "${item.remarks}\n${item.url}"
        // The click listener is set again on every bind, so a reused row always shares the item it
        // currently shows.
        holder.itemView.findViewById<View>(R.id.iv_share).setOnClickListener {
            val builder = AlertDialogBuilder(activity)
            val params = builder.params as AlertParams
            params.items = arrayOf("QR code", "copy")
            params.onClickListener = SubItemDialogClickListener(this, 1, item)
            builder.show()
        }
    }
}
