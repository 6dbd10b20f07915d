// Stand-ins for Crashlytics' deferred proxies (firebase-crashlytics is not on the class path); b and a are their synthetic lambdas.
package com.google.firebase.crashlytics.internal

import app.deferred.DeferredValue
import java.util.concurrent.atomic.AtomicReference

class CrashlyticsNativeComponentDeferredProxy {
    val availableNativeComponent = AtomicReference<Any?>()

    companion object {
        /** The native component has become available. */
        @JvmStatic
        fun b(proxy: CrashlyticsNativeComponentDeferredProxy, deferred: DeferredValue) {
            proxy.availableNativeComponent.set(deferred.get())
        }
    }
}

/** Told of Remote Config rollout changes. */
class CrashlyticsRemoteConfigListener

object RemoteConfigDeferredProxy {
    /** Remote Config has become available: [listener] subscribes to its rollouts (the value is its subscriber list). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun a(listener: CrashlyticsRemoteConfigListener, deferred: DeferredValue) {
        (deferred.get() as MutableCollection<Any?>).add(listener)
    }
}
