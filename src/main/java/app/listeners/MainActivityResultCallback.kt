/*
 * Routes activity results back into MainActivity, with caseId naming which launcher the result
 * came from. Each result is cast to ActivityResult. Most cases act only when resultCode is
 * RESULT_OK, but case 1 calls launchScanner whatever the result. Cases 2 and 3 read the scanned
 * text from the SCAN_RESULT extra, one into the target field and one into importQrCode. The
 * default case asks for image read permission before handing the picked URI on.
 */
package app.listeners

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Build
import app.permission.PermissionRequest
import app.result.ActivityResult
import app.result.ActivityResultCallback
import com.google.android.gms.internal.measurement.P1_2
import com.belvetec.ang.ui.MainActivity

// Activity result handlers for MainActivity; caseId selects the launcher.
class MainActivityResultCallback(val activity: MainActivity, val caseId:Int): ActivityResultCallback{
    override fun onActivityResult(p0: Any?) {
        // The cast throws ClassCastException if the launcher delivers anything other than an
        // ActivityResult.
        val activityResult = p0 as ActivityResult
        when (caseId) {
            0 -> {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activity.startVpnService()
                }
            }

            1 -> {
                activity.launchScanner()
            }

            2 -> {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activity.binding.etTargetCsn.setText(
                        (activityResult.data?.getStringExtra("SCAN_RESULT")
                            .toString())
                    )
                }
            }

            3 -> if (activityResult.resultCode == Activity.RESULT_OK) {
                val intent = activityResult.data
                activity.importQrCode(
                    intent?.getStringExtra("SCAN_RESULT")
                )
            }

            else -> {
                val intent = activityResult.data
                val data: Uri? = intent?.data
                // Returns early on a cancelled pick or on a result without a URI, so the code
                // below only runs with a non-null data.
                if (activityResult.resultCode != Activity.RESULT_OK || data == null) {
                    return
                }

                // Android 13 (TIRAMISU) split media access out of storage access, so the
                // permission requested depends on the running SDK level.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                // A P1_2 built from 22, the activity, the picked URI and false is registered as
                // the listener on this permission check.
                PermissionRequest(activity).check(permission).addListener(
                    P1_2(
                        22,
                        activity,
                        data,
                        false
                    )
                )
            }
        }
    }
}
