/*
 * Declares one untyped conversion that takes and returns Any?.
 */
package app.transport

/** Turns an event into the bytes sent (≈ datatransport Transformer). */
interface PayloadTransformer {
    fun applyValue(o: Any?): Any?
}
