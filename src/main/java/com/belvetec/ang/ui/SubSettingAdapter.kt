package com.belvetec.ang.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SubSettingAdapter(val activity: SubSettingActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TODO()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
