// Stand-in for Crashlytics' component registrar (firebase-crashlytics is not on the class path); a is its synthetic buildCrashlytics lambda.
package com.google.firebase.crashlytics

import app.container.ScopedComponentSource

class CrashlyticsRegistrar(private val buildCrashlytics: (ScopedComponentSource) -> Any?) {
    companion object {
        @JvmStatic
        fun a(registrar: CrashlyticsRegistrar, container: ScopedComponentSource): Any? = registrar.buildCrashlytics(container)
    }
}
