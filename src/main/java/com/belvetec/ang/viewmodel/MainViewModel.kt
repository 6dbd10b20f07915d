package com.belvetec.ang.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.util.MmkvManager

/** The main screen's state: whether the VPN runs, the stored servers and the last connection test. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning = MutableLiveData(false)
    val testResult = MutableLiveData<String>()
    val serversCache = mutableListOf<Pair<String, ProfileItem>>()

    fun reloadServerList() {
        serversCache.clear()
        for (guid in MmkvManager.decodeServerList()) {
            MmkvManager.decodeServerConfig(guid)?.let { serversCache.add(guid to it) }
        }
    }

    fun removeServer(guid: String) {
        MmkvManager.removeServer(guid)
        serversCache.removeAll { it.first == guid }
    }

    fun testCurrentServerRealPing() {
    }
}
