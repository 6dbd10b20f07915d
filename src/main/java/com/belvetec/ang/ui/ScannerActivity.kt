package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity

/** Scans a QR code with the camera and returns its text as SCAN_RESULT. */
class ScannerActivity : AppCompatActivity() {
    companion object {
        fun onPermissionGranted(activity: ScannerActivity) {
        }
    }
}
