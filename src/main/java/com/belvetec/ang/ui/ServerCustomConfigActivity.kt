package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity
import app.listeners.DialogOwner

class ServerCustomConfigActivity : AppCompatActivity(), DialogOwner {
    val configGuid: String get() = intent.getStringExtra("guid").orEmpty()
}
