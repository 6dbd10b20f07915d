/*
 * Fills each row from the main view model's server cache with the profile's remarks, host:port,
 * and a mark when its guid equals the selected server stored in MmkvManager. Tapping a row stores
 * that guid as the selection, redraws all rows so the mark moves, and restarts the VPN through the
 * activity only while the view model reports it running. Edit and delete buttons pass the profile,
 * holder and guid to listeners, and delete asks for confirmation first.
 */
package com.belvetec.ang.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlertDialogBuilder
import app.listeners.ActionClickListener
import app.listeners.DialogClickHandler
import com.belvetec.ang.R
import com.belvetec.ang.util.MmkvManager

/** The main screen's server list: a tap selects a server (restarting a running VPN on it); each row can be edited or deleted. */
class MainRecyclerAdapter(val activity: MainActivity) : RecyclerView.Adapter<ServerItemHolder>() {
    /**
     * The row count tracks the cache directly, so the cache must change before any notify call.
     */
    override fun getItemCount(): Int = activity.mainViewModel.serversCache.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerItemHolder =
        ServerItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_server, parent, false), activity, this)

    override fun onBindViewHolder(holder: ServerItemHolder, position: Int) {
        val (guid, profile) = activity.mainViewModel.serversCache[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.server_remarks).text = profile.remarks
        view.findViewById<TextView>(R.id.server_address).text = "${profile.server}:${profile.serverPort}"
        // INVISIBLE rather than GONE keeps every row's layout the same whether or not it is
        // selected.
        view.findViewById<View>(R.id.selected_mark).visibility = if (MmkvManager.getSelectServer() == guid) View.VISIBLE else View.INVISIBLE
        view.setOnClickListener {
            MmkvManager.setSelectServer(guid)
            // Refreshes the whole list because the previously selected row, wherever it sits, must
            // lose its mark.
            notifyDataSetChanged()
            if (activity.mainViewModel.isRunning.value == true) activity.startVpnService()
        }
        view.findViewById<View>(R.id.server_edit).setOnClickListener(ActionClickListener(profile, holder, guid))
        view.findViewById<View>(R.id.server_remove).setOnClickListener {
            // bindingAdapterPosition is read at tap time, so the row's current place is passed
            // even if rows shifted after binding.
            AlertDialogBuilder.confirm(activity, profile.remarks, "Delete", DialogClickHandler(holder.bindingAdapterPosition, holder, guid))
        }
    }
}
