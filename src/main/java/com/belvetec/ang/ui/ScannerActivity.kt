/*
 * Asks for the camera permission when created, then passes each camera frame to the QR decoder
 * until one decodes, and returns that text to the caller. The camera is null until
 * onPermissionGranted runs, and every close call is skipped while it is.
 */
package com.belvetec.ang.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.bridge.MultiRoleHolder
import camera.CameraDevice
import com.belvetec.ang.R
import com.belvetec.ang.util.QRCodeDecoder

/** Scans a QR code with the camera and returns its text as SCAN_RESULT; without the camera it only says so. */
class ScannerActivity : AppCompatActivity() {
    private var camera: CameraDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        // The Activity Result API needs the request registered before the activity starts, which
        // is why it is registered and launched here in onCreate.
        registerForActivityResult(ActivityResultContracts.RequestPermission(), MultiRoleHolder(this, 0)::accept)
            .launch(Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        camera?.close()
        super.onDestroy()
    }

    private fun onFrame(frame: android.graphics.Bitmap) {
        // A frame without a readable code gives null, so that frame is dropped and scanning goes
        // on with the next one.
        val text = QRCodeDecoder.syncDecodeQRCode(frame) ?: return
        camera?.close()
        setResult(RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        finish()
    }

    companion object {
        fun onPermissionGranted(activity: ScannerActivity) {
            activity.camera = CameraDevice(activity::onFrame).also { it.open() }
        }
    }
}
