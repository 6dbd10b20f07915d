/*
 * Lists the stored subscriptions and opens the asset form in subscription mode to add one. A fresh
 * adapter is built on every resume, which is how a subscription saved in the form shows up on
 * return.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import bindings.ListBinding
import com.belvetec.ang.R

/** The stored subscriptions; the add action opens the asset form in its subscription mode. */
class SubSettingActivity : AppCompatActivity() {
    lateinit var binding: ListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // The layout manager is set only once; only the adapter is replaced on resume.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.adapter = SubSettingAdapter(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.action_add, 0, "Add")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than add keep the default handling.
        if (item.itemId != R.id.action_add) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, UserAssetUrlActivity::class.java).putExtra("subscription", true))
        return true
    }
}
