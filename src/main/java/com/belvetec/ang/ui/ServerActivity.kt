/*
 * Shows one stored server's remarks, address and port, looked up by the guid extra, and offers a
 * deletion behind a confirmation.
 */
package com.belvetec.ang.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.AlertDialogBuilder
import app.listeners.DialogClickListener
import app.listeners.DialogOwner
import com.belvetec.ang.R
import com.belvetec.ang.util.MmkvManager

/** A stored server: its remarks, address and port, and its deletion. */
class ServerActivity : AppCompatActivity(), DialogOwner {
    /**
     * Read from the intent on each access; a missing extra gives the empty string rather than
     * null.
     */
    val serverGuid: String get() = intent.getStringExtra("guid").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server)
        // When nothing is stored under the guid, the activity closes at once, before any view is
        // filled.
        val profile = MmkvManager.decodeServerConfig(serverGuid) ?: return finish()
        findViewById<TextView>(R.id.server_remarks).text = profile.remarks
        findViewById<TextView>(R.id.server_address).text = profile.server
        findViewById<TextView>(R.id.server_port).text = profile.serverPort.toString()
        findViewById<View>(R.id.server_delete).setOnClickListener { AlertDialogBuilder.confirm(this, getString(R.string.del_config_confirm), "Delete", DialogClickListener(this, 2)) }
    }
}
