/*
 * Runs a one-permission request as two chained calls. check stores the permission, and addListener
 * then uses it. If the permission is already granted, the listener is answered at once. Otherwise
 * a one-shot launcher is registered, launched, and the user's answer is passed on. In both paths
 * the listener receives a Boolean.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.core.ResultListener

/** Asks the activity for one permission and tells the listener whether it is granted. */
class PermissionRequest(private val activity: ComponentActivity) {
    /**
     * check must run before addListener, which tests and requests whatever this holds.
     */
    private var permission = ""

    fun check(permission: String): PermissionRequest {
        this.permission = permission
        return this
    }

    fun addListener(listener: ResultListener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.accept(true)
            return
        }
        // Declared before register so the result callback can reach the launcher it belongs to.
        var launcher: ActivityResultLauncher<String>? = null
        // Registering directly on the registry works at any point in the activity's life, but the
        // registry does not remove such a registration by itself, hence the unregister in the
        // callback.
        launcher = activity.activityResultRegistry.register("permission_" + nextKey++, ActivityResultContracts.RequestPermission()) {
            // Unregisters on the first result, so each request's key is used once.
            launcher?.unregister()
            listener.accept(it)
        }
        launcher.launch(permission)
    }

    companion object {
        /**
         * Shared by every request; keys run permission_0, permission_1 and so on, so two pending
         * requests never share a key.
         */
        private var nextKey = 0
    }
}
