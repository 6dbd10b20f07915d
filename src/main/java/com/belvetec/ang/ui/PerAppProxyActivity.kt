/*
 * Lets the user switch per-app routing on, choose bypass mode and pick apps, saving each switch to
 * the app preferences under the companion keys. onCreate wires both switches, the list layout and
 * the search box, then reads the installed applications on a background thread, since loading a
 * label and icon for every package is slow. The finished list is handed back to the UI thread,
 * where it is stored, the progress bar is hidden and an adapter is built from the stored
 * selection.
 */
package com.belvetec.ang.ui

import adapter.PerAppProxyAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.bridge.MultiRoleHolder
import app.listeners.SearchTextWatcher
import app.listeners.onQueryChangeListener
import app.listeners.searchSrcTextView
import bindings.PanelBinding
import com.belvetec.ang.R
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.tools.AppPreferences

/** The apps whose traffic goes through the VPN (or, in bypass mode, around it), chosen from the installed ones. */
class PerAppProxyActivity : AppCompatActivity() {
    lateinit var binding: PanelBinding
    var allApps: List<AppInfo>? = null
    var adapter: PerAppProxyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_per_app_proxy, null) as LinearLayout
        binding = PanelBinding(root, root.findViewById(R.id.pb_waiting), root.findViewById(R.id.recycler_view),
            root.findViewById(R.id.sw_per_app_proxy), root.findViewById(R.id.sw_bypass_apps))
        setContentView(root)
        val prefs = AppPreferences(this).preferences
        // One loop serves both switches: each starts from its stored value, false when unset, and
        // writes back on every toggle with apply, which saves without blocking.
        for ((switch, key) in listOf(binding.firstSwitch to KEY_ENABLED, binding.secondSwitch to KEY_BYPASS)) {
            switch.isChecked = prefs.getBoolean(key, false)
            switch.setOnCheckedChangeListener { _, checked -> prefs.edit().putBoolean(key, checked).apply() }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val searchView = root.findViewById<SearchView>(R.id.search_view)
        searchView.onQueryChangeListener = MultiRoleHolder(this, 0)
        searchView.searchSrcTextView.addTextChangedListener(SearchTextWatcher(searchView, 1))
        Thread {
            // Sorting on the lowercased label makes the order case-insensitive, e.g. "maps" before
            // "Notes", where a plain sort would put "Notes" first because uppercase letters sort
            // lower.
            val apps = packageManager.getInstalledApplications(0)
                .map { AppInfo(it.loadLabel(packageManager).toString(), it.packageName, it.loadIcon(packageManager)) }
                .sortedBy { it.appName.lowercase() }
            // Views may only be touched on the main thread, so all state set from the loaded list
            // happens here.
            runOnUiThread {
                allApps = apps
                binding.progressBar.visibility = View.GONE
                // The stored selection, then the list filtered by the query typed while it loaded.
                adapter = PerAppProxyAdapter(this, ArrayList(), HashSet(prefs.getStringSet(KEY_APPS, emptySet())!!))
                searchView.onQueryChangeListener.N(searchView.query.toString())
            }
        }.start()
    }

    /**
     * These keys name the saved settings; renaming one makes previously saved values unreadable.
     */
    companion object {
        const val KEY_ENABLED = "per_app_proxy_enabled"
        const val KEY_BYPASS = "per_app_proxy_bypass"
        const val KEY_APPS = "per_app_proxy_apps"
    }
}
