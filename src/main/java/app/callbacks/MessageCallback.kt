/*
 * One-method callback that asks its implementer to copy a message text to the clipboard.
 */
package app.callbacks

interface MessageCallback {
    fun copyToClipboard(message: String)
}
