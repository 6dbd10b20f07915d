/*
 * A single-method callback, so a lambda can receive each scan result.
 */
package app.selection

/** Picks what a scanner found and hands it on (the owner of QRCodeAnalyzer's success callback). */
fun interface KeySelector {
    fun select(result: Any?)
}
