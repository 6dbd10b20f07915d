/*
 * Holds one process-wide mutable value, which starts as split every time the process starts.
 */
package app.state

/** Global app state: [mode] is which page SettingsActivity shows, "split" (split proxy) or "pc" (share with PC). */
object AppState {
    var mode: String = "split"
}
