/*
 * Sets the app up once per process. Before any activity or service runs, it stores itself for
 * global access and then starts MMKV and Firebase.
 */
package com.belvetec.ang

import android.app.Application
import com.google.firebase.FirebaseApp
import com.tencent.mmkv.MMKV

class AngApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
        MMKV.initialize(this)
        FirebaseApp.initializeApp(this)
    }

    companion object {
        /** The running application, the global context of code that has none of its own. */
        lateinit var application: AngApplication
    }
}
