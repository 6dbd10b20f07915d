package com.belvetec.ang.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.listeners.DialogOwner

class RoutingSettingActivity : AppCompatActivity(), DialogOwner {
    val routingOptions = MutableLiveData<Array<String>>()
}
