package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity
import app.listeners.DialogOwner

class ServerActivity : AppCompatActivity(), DialogOwner {
    val serverGuid: String get() = intent.getStringExtra("guid").orEmpty()
}
