package com.belvetec.ang.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.AlertDialogBuilder
import app.listeners.DialogClickListener
import app.listeners.DialogOwner
import bindings.FormBinding
import com.belvetec.ang.R
import com.belvetec.ang.dto.AssetUrlItem
import com.belvetec.ang.util.MmkvManager

/** Edits the remarks and URL of the asset [assetUrlId] (a new asset when it is empty); saves or deletes it. */
class UserAssetUrlActivity : AppCompatActivity(), DialogOwner {
    val assetUrlId: String get() = intent.getStringExtra("assetUrlId").orEmpty()
    lateinit var binding: FormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_user_asset_url, null) as ScrollView
        binding = FormBinding(root, root.findViewById(R.id.et_remarks), root.findViewById(R.id.et_url))
        setContentView(root)
        MmkvManager.decodeAssetUrls().firstOrNull { it.first == assetUrlId }?.let { (_, item) ->
            binding.editText.setText(item.remarks)
            binding.editText2.setText(item.url)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.action_save, 0, "Save")
        menu.add(0, R.id.action_delete, 0, "Delete")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                MmkvManager.encodeAsset(assetUrlId, AssetUrlItem(binding.editText.text.toString(), binding.editText2.text.toString()))
                finish()
            }
            R.id.action_delete -> AlertDialogBuilder.confirm(this, "Delete this asset?", "Delete", DialogClickListener(this, 4))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
