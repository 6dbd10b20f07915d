/*
 * One-method callback that takes a single untyped result.
 */
package app.core

/** Receives one result: a permission answer (Boolean) or a timer tick (Number). */
interface ResultListener {
    fun accept(it: Any?)
}
