package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity
import app.listeners.DialogOwner

class UserAssetUrlActivity : AppCompatActivity(), DialogOwner {
    val assetUrlId: String get() = intent.getStringExtra("assetUrlId").orEmpty()
}
