package com.belvetec.ang.ui

import adapter.PerAppProxyAdapter
import androidx.appcompat.app.AppCompatActivity
import bindings.PanelBinding
import com.belvetec.ang.dto.AppInfo

class PerAppProxyActivity : AppCompatActivity() {
    lateinit var binding: PanelBinding
    var allApps: List<AppInfo>? = null
    var adapter: PerAppProxyAdapter? = null
}
