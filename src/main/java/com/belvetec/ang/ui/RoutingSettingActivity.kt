/*
 * Shows the routing-mode spinner and the stored rule list, both read from app preferences by
 * showRouting, which onCreate calls after building the spinner and the rows' adapter. Rules are
 * kept as one newline-separated string under KEY_RULES and split by rulesOf, which the edit screen
 * also calls; the mode is stored as an index into OPTIONS. Row clicks and the menu's confirmation
 * dialog are passed to listeners given a number and either the holder or this activity.
 */
package com.belvetec.ang.ui

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AlertDialogBuilder
import app.listeners.DialogClickListener
import app.listeners.DialogOwner
import app.listeners.OfferClickListener
import app.listeners.RoutingItemHolder
import bindings.SpinnerBinding
import com.belvetec.ang.R
import com.belvetec.ang.tools.AppPreferences

/** The routing mode (one of [routingOptions], shown by the spinner) and the rules it stores, one row each. */
class RoutingSettingActivity : AppCompatActivity(), DialogOwner {
    /**
     * Only the labels, in OPTIONS order, so a spinner index is also an OPTIONS index.
     */
    val routingOptions = MutableLiveData(OPTIONS.map { it.first }.toTypedArray())
    lateinit var binding: SpinnerBinding
    /**
     * Empty until showRouting reads the preferences; the adapter reads this field directly, so it
     * must be reassigned before notifying.
     */
    private var rules = emptyList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_routing_setting, null) as RelativeLayout
        binding = SpinnerBinding(root, root.findViewById(R.id.recycler_view), root.findViewById(R.id.sp_routing_mode))
        setContentView(root)
        // The spinner is built from the array held now; a new array posted to routingOptions later
        // is not picked up.
        binding.spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, routingOptions.value!!)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RoutingItemHolder>() {
            override fun getItemCount() = rules.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RoutingItemHolder(
                layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            )

            override fun onBindViewHolder(holder: RoutingItemHolder, position: Int) {
                (holder.itemView as TextView).text = rules[position]
                holder.itemView.setOnClickListener(OfferClickListener(position, 15, holder))
            }
        }
        // Must run after the adapter is set, since showRouting dereferences it with !! to notify
        // it.
        showRouting()
    }

    /** Shows the stored mode and its rules. */
    fun showRouting() {
        val prefs = AppPreferences(this).preferences
        // An unset mode yields 0, the first option.
        binding.spinner.setSelection(prefs.getInt(KEY_MODE, 0))
        rules = rulesOf(this)
        // Full refresh because the whole rule list is replaced at once.
        binding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The same id is checked in onOptionsItemSelected to recognise this item.
        menu.add(0, R.id.action_routing_mode, 0, "Routing mode")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item goes to the default handling.
        if (item.itemId != R.id.action_routing_mode) return super.onOptionsItemSelected(item)
        AlertDialogBuilder.confirm(this, "Replace the routing rules with those of another mode?", "Choose", DialogClickListener(this, 1))
        return true
    }

    companion object {
        /**
         * KEY_MODE holds a spinner index and KEY_RULES the newline-joined rule text.
         */
        const val KEY_MODE = "routing_mode"
        /**
         * rulesOf drops blank lines: stored text "geoip:private → direct\n\n" splits into three
         * lines, two of them empty, and yields one rule, while an unset key yields an empty list.
         */
        const val KEY_RULES = "routing_rules"

        /** Each mode with its rules ("match → outbound", one a line). */
        val OPTIONS = arrayOf(
            "Global" to "",
            "Bypass LAN" to "geoip:private → direct",
            "Bypass LAN and block ads" to "geoip:private → direct\ngeosite:category-ads → block"
        )

        /** The stored rules. */
        fun rulesOf(context: Context): List<String> =
            AppPreferences(context).preferences.getString(KEY_RULES, "")!!.lines().filter { it.isNotEmpty() }
    }
}
