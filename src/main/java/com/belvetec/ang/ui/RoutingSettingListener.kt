package com.belvetec.ang.ui

import android.content.DialogInterface

class RoutingSettingListener(val activity: RoutingSettingActivity, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
