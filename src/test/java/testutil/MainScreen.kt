/*
 * Helpers for starting MainActivity against a TestServer and reading what it shows. startMain sets
 * the backend, signs in and fills in any answers the test did not set, then runs the looper until
 * the start-up data has been applied. The preferences here are the application's default
 * SharedPreferences, read again on every access.
 */
package testutil

import android.content.Intent
import android.content.SharedPreferences
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.belvetec.ang.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Fetched on every access, so it always reflects the current application.
 */
val prefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

const val TOKEN = "token-123456789"

/**
 * Launches MainActivity against [server] (signed in with [TOKEN] unless [token] is null), with
 * complete default answers for what the start requests, and waits until the main info is applied.
 */
fun startMain(server: TestServer, token: String? = TOKEN, intent: Intent? = null, ready: () -> Boolean = {
    prefs.getString("connections_hash", null) == "h1" && prefs.getString("strings_hash", null) == "s1"
}): MainActivity {
    // The backend and token are written before the activity is built, so its first requests
    // already go to this server.
    server.useAsBackend()
    // A null token writes nothing, so any token already stored is left in place.
    if (token != null) prefs.edit().putString("auth_token", token).commit()
    // putIfAbsent keeps any answers the test set before calling.
    server.answers.putIfAbsent("/", 200 to Answers.start())
    server.answers.putIfAbsent("/main_info", 200 to Answers.mainInfo())
    server.answers.putIfAbsent("/connections", 200 to Answers.connections())
    server.answers.putIfAbsent("/get_strings", 200 to Answers.strings())
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // By default, waits until both hashes from the default answers are stored.
    idleUntil(ready)
    return activity
}

/** The text of the Snackbar shown on [activity], if any. */
fun snackbarText(activity: MainActivity): CharSequence? =
    activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text
