/*
 * Fills the remarks and URL fields from the stored asset whose id matches. Save writes the two
 * fields and closes the screen; Delete asks for confirmation first.
 */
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
import com.belvetec.ang.dto.SubscriptionItem
import com.belvetec.ang.util.MmkvManager

/**
 * Edits the remarks and URL of the asset [assetUrlId] (a new asset when it is empty); saves or deletes it.
 * With the extra "subscription" it is the form of a new subscription, which it saves.
 */
class UserAssetUrlActivity : AppCompatActivity(), DialogOwner {
    /**
     * Empty when the extra is absent, as it is when SubSettingActivity opens the form.
     */
    val assetUrlId: String get() = intent.getStringExtra("assetUrlId").orEmpty()
    lateinit var binding: FormBinding
    private val isSubscription get() = intent.getBooleanExtra("subscription", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_user_asset_url, null) as ScrollView
        binding = FormBinding(root, root.findViewById(R.id.et_remarks), root.findViewById(R.id.et_url))
        setContentView(root)
        // No stored asset has an empty id, because encodeAsset replaces a blank id, so an empty id
        // leaves both fields blank.
        MmkvManager.decodeAssetUrls().firstOrNull { it.first == assetUrlId }?.let { (_, item) ->
            binding.editText.setText(item.remarks)
            binding.editText2.setText(item.url)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.action_save, 0, "Save")
        // Subscriptions get no Delete item, since this form only ever creates a new one.
        if (!isSubscription) menu.add(0, R.id.action_delete, 0, "Delete")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                val (remarks, url) = binding.editText.text.toString() to binding.editText2.text.toString()
                // A subscription always goes under a new random key. An asset overwrites its own
                // key, or gets a new one when its id is blank.
                if (isSubscription) MmkvManager.encodeSubscription("", SubscriptionItem(remarks, url))
                else MmkvManager.encodeAsset(assetUrlId, AssetUrlItem(remarks, url))
                finish()
            }
            R.id.action_delete -> AlertDialogBuilder.confirm(this, "Delete this asset?", "Delete", DialogClickListener(this, 4))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
