package com.belvetec.ang

import android.app.Application

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        /** The running application, the global context of code that has none of its own. */
        lateinit var application: AngApplication
    }
}
