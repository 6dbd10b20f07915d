/*
 * Lists apps for per-app proxy selection, one row each with an icon, the name over the package
 * name, and a checkbox. The adapter keeps one set of selected package names. Binding reads the set
 * to check the box. A row click toggles the app in the set and writes a copy to the app
 * preferences under PerAppProxyActivity.KEY_APPS. A set passed in is kept as is, not copied, so
 * the caller sees every toggle.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.ui.PerAppProxyActivity

class PerAppProxyAdapter(val activity: PerAppProxyActivity, val apps: ArrayList<AppInfo>, selected: HashSet<String>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null set becomes a new empty one, so nothing starts selected.
     */
    val selected: HashSet<String> = selected ?: HashSet()

    override fun getItemCount() = apps.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_per_app, parent, false)) {}

    /** A click on the row checks or unchecks its app and stores the selection. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.iv_app_icon).setImageDrawable(app.appIcon)
        view.findViewById<TextView>(R.id.tv_app_name).text = "${app.appName}\n${app.packageName}"
        val box = view.findViewById<CheckBox>(R.id.cb_app_selected)
        // Rows are reused, so the box is set on every bind instead of keeping the previous app's
        // state.
        box.isChecked = app.packageName in selected
        view.setOnClickListener {
            // remove returns false when the package was absent, so this one line toggles: a
            // present package is removed and an absent one is added.
            if (!selected.remove(app.packageName)) selected.add(app.packageName)
            box.isChecked = app.packageName in selected
            // A copy is stored, so later toggles of selected leave the set already handed to the
            // editor unchanged.
            AppPreferences(activity).preferences.edit().putStringSet(PerAppProxyActivity.KEY_APPS, HashSet(selected)).apply()
        }
    }
}
