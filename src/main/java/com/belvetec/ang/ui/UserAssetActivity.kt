/*
 * Lists the user's asset URLs, with remarks above the URL, and opens the asset editor for a tapped
 * row or, with an empty id, for a new asset. The list is empty from creation until onResume loads
 * it, and it is reloaded on every resume, so changes made in the editor show on return.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.ListBinding
import com.belvetec.ang.R
import com.belvetec.ang.dto.AssetUrlItem
import com.belvetec.ang.util.MmkvManager

/** The user's asset URLs (geo files); a row opens its editor, the add action an empty one. */
class UserAssetActivity : AppCompatActivity() {
    lateinit var binding: ListBinding
    /**
     * Starts empty; onResume replaces it with the stored pairs of id and item.
     */
    private var assets = emptyList<Pair<String, AssetUrlItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter reads the assets field on every call, so assigning a new list and notifying
        // is enough to refresh the rows.
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = assets.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val (id, item) = assets[position]
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.remarks
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.url
                holder.itemView.setOnClickListener { openAsset(id) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        assets = MmkvManager.decodeAssetUrls()
        // notifyDataSetChanged redraws every row, since any part of the list may have changed.
        binding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    private fun openAsset(id: String) {
        startActivity(Intent(this, UserAssetUrlActivity::class.java).putExtra("assetUrlId", id))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.action_add, 0, "Add")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_add) return super.onOptionsItemSelected(item)
        // The empty id makes the editor start blank, and encodeAsset picks a fresh random key when
        // it is saved.
        openAsset("")
        return true
    }
}
