/*
 * Shows the about screen. Its save button asks for permission to write storage, and the answer
 * goes to a MultiRoleHolder. onPermissionGranted writes the text file: each stored server's config
 * on its own line, in the stored list's order, skipping ids without a profile.
 */
package com.belvetec.ang.ui

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.bridge.MultiRoleHolder
import com.belvetec.ang.R
import com.belvetec.ang.extension.toast
import com.belvetec.ang.util.MmkvManager
import java.io.File

/** About the app; its action saves the stored servers' links to the shared Download folder, once storage may be written. */
class AboutActivity : AppCompatActivity() {
    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the result API requires.
     */
    private val storagePermission = registerForActivityResult(ActivityResultContracts.RequestPermission(), MultiRoleHolder(this, 16)::accept)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<Button>(R.id.btn_save_servers).setOnClickListener {
            storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    companion object {
        fun onPermissionGranted(activity: AboutActivity) {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Makes sure the Download folder exists before the write.
            dir.mkdirs()
            // The name is fixed and writeText replaces a file's content, so each save overwrites
            // the previous one.
            val file = File(dir, "ang_servers.txt")
            file.writeText(MmkvManager.decodeServerList().mapNotNull { MmkvManager.decodeServerConfig(it)?.config }.joinToString("\n"))
            // The toast shows the file's full path.
            activity.toast("Saved to $file")
        }
    }
}
