/*
 * Shows a stored custom-config server by its guid extra: its remarks in a text field, its full
 * config in the code editor, and a delete button behind a confirmation.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dialog.AlertDialogBuilder
import app.listeners.DialogClickListener
import app.listeners.DialogOwner
import bindings.EditorBinding
import com.belvetec.ang.R
import com.belvetec.ang.util.MmkvManager

/** A stored server with a core config of its own: the config in the code editor, its remarks, and its deletion. */
class ServerCustomConfigActivity : AppCompatActivity(), DialogOwner {
    val configGuid: String get() = intent.getStringExtra("guid").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_custom_config)
        // EditorBinding groups the root, the code editor and the remarks field, so these views
        // must exist in the layout set just above.
        val binding = EditorBinding(findViewById(R.id.custom_config_root), findViewById(R.id.custom_config_editor), findViewById(R.id.server_remarks))
        // With no profile under the guid, the activity closes before either field is filled.
        val profile = MmkvManager.decodeServerConfig(configGuid) ?: return finish()
        binding.editText.setText(profile.remarks)
        binding.editorView.setTextContent(profile.config)
        findViewById<View>(R.id.server_delete).setOnClickListener { AlertDialogBuilder.confirm(this, getString(R.string.del_config_confirm), "Delete", DialogClickListener(this, 3)) }
    }
}
