/*
 * A value read on demand, and a callback handed such a value once it can be read.
 */
package app.deferred

/** A value that may be had later (≈ Provider). */
fun interface DeferredValue {
    fun get(): Any?
}

/** Told when a [DeferredValue] is available (≈ Deferred.DeferredHandler). */
interface DeferredCallback {
    fun onRemoteConfig(deferred: DeferredValue)
}
