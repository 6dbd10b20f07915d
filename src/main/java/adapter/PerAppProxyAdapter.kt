package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.dto.AppInfo
import com.belvetec.ang.ui.PerAppProxyActivity

class PerAppProxyAdapter(val activity: PerAppProxyActivity, val apps: ArrayList<AppInfo>, selected: HashSet<String>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val selected: HashSet<String> = selected ?: HashSet()

    fun f() = notifyDataSetChanged()

    override fun getItemCount() = apps.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
