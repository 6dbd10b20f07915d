package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {
    companion object {
        fun onPermissionGranted(activity: AboutActivity) {
        }
    }
}
