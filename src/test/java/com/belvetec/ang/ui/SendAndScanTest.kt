/*
 * Robolectric tests for sending traffic to another account and for QR scanning on the main screen,
 * with a local TestServer answering backend calls. The traffic test checks the charge gate, the
 * confirmation text, the form posted on confirm and the snackbar shown for each error status. The
 * scanning tests go from the camera permission to ScannerActivity and its SCAN_RESULT extra, and
 * on to importing a scanned or picked link as a server. Each test gets a fresh server, which is
 * stopped after it.
 */
package com.belvetec.ang.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import camera.CameraDevice
import com.belvetec.ang.R
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.QRCodeDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.TOKEN
import testutil.TestServer
import testutil.idleUntil
import testutil.prefs
import testutil.snackbarText
import testutil.startMain
import java.io.File

private const val CONFIG = """{"outbounds":[{"settings":{"vnext":[{"address":"127.0.0.1","port":1080}]}}]}"""

/**
 * Native graphics mode draws real pixels, which the QR codes made and decoded here depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SendAndScanTest {
    private val server = TestServer()
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Stops the HTTP server after every test, even one that failed.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun sendTrafficNeedsChargeAndSendsTheConfirmedAmount() {
        val activity = startMain(server)
        // With a total of 3, pressing the send icon gives only the one-device toast; the test then
        // raises the total to 10 so the panel opens.
        prefs.edit().putInt("tunnel_market_total", 3).commit()
        activity.updateTrafficInfo()
        activity.binding.imgSendCharge.performClick()
        assertEquals("Your account is just for one device", ShadowToast.getTextOfLatestToast())
        prefs.edit().putInt("tunnel_market_total", 10).commit()
        activity.updateTrafficInfo()
        activity.binding.txtSendCharge.performClick()
        assertEquals(View.VISIBLE, activity.binding.rvSendCharge.visibility)
        activity.binding.etTargetCsn.setText("U-55")
        // Three gigabytes chosen in the picker must show up in the confirmation message.
        activity.binding.npGigabytes.value = 3
        activity.binding.btnSendCharge.performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Are you sure you want to send 3 gigabytes?", confirm.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        server.answers["/send_traffic"] = 200 to "{}"
        // The main-info calls are counted before the confirm; waiting for one more shows the app
        // refreshed its info after the send.
        val mainInfoCalls = server.calls.count { it.path == "/main_info" }
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { server.calls.count { it.path == "/main_info" } > mainInfoCalls }
        val sent = server.call("/send_traffic")!!
        // The form carries the token under both "auth" and "auth_token", together with the amount
        // and the target.
        assertEquals(mapOf("auth" to TOKEN, "amount" to "3", "target_csn" to "U-55", "auth_token" to TOKEN), sent.form)
        assertEquals("en", sent.headers["Lang"])
        // Each error status must end in its own snackbar text; a 500 gives the generic "Error".
        for ((status, message) in listOf(403 to "for a single user", 404 to "target is not found", 500 to "Error")) {
            server.answers["/send_traffic"] = status to "{}"
            activity.binding.btnSendCharge.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idleUntil { snackbarText(activity)?.endsWith(message) == true }
        }
        // Clicking the panel itself hides it again.
        activity.binding.rvSendCharge.performClick()
        assertEquals(View.GONE, activity.binding.rvSendCharge.visibility)
    }

    @Test
    fun theCameraPermissionDecidesWhetherTheScannerOpensAndItsResultIsTheTarget() {
        val activity = startMain(server)
        activity.binding.imgScanTargetCsn.performClick()
        // The first click only requests the camera permission; a denial gives a toast and starts
        // nothing.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        app.grantPermissions(Manifest.permission.CAMERA)
        activity.binding.imgScanTargetCsn.performClick()
        val scan = shadowOf(activity).nextStartedActivity
        assertEquals(ScannerActivity::class.java.name, scan.component!!.className)
        // The scanner's SCAN_RESULT extra becomes the target account field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "U-77"))
        assertEquals("U-77", activity.binding.etTargetCsn.text.toString())
    }

    @Test
    fun theScannerReturnsTheCodeItsCameraSees() {
        // The fake camera is given a QR image of a server link, which the scanner must decode.
        CameraDevice.scene = QRCodeDecoder.createQRCode("vless://id@127.0.0.1:443#Scanned")
        // Without the permission the scanner asks for it; the denial gives a toast.
        val denied = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        val request = shadowOf(denied).lastRequestedPermission
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        app.grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        // With the permission granted the scanner reads the scene and finishes on its own,
        // returning the decoded text.
        idleUntil { scanner.isFinishing }
        assertEquals("vless://id@127.0.0.1:443#Scanned", shadowOf(scanner).resultIntent.getStringExtra("SCAN_RESULT"))
        // The scene is reset so that later tests do not see this image.
        CameraDevice.scene = null
    }

    @Test
    fun aScannedOrPickedServerLinkIsImported() {
        // Both permissions are granted up front, so the import menus start their pickers without
        // prompting.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val activity = startMain(server)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.import_qrcode))
        val scan = shadowOf(activity).nextStartedActivity
        // The scanned link becomes the first stored server.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "trojan://pw@10.0.0.9:443#Scanned"))
        activity.onOptionsItemSelected(RoboMenuItem(R.id.import_image))
        val image = File(activity.cacheDir, "qr.png")
        // The picked image is a PNG whose QR code holds CONFIG, so importing it creates a CUSTOM
        // profile.
        image.outputStream().use { QRCodeDecoder.createQRCode(CONFIG)!!.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // Two servers are stored, scanned first and picked second, in the order they were
        // imported.
        val (scanned, picked) = MmkvManager.decodeServerList().map { MmkvManager.decodeServerConfig(it)!! }
        assertEquals("Scanned", scanned.remarks)
        assertEquals(listOf(EConfigType.CUSTOM, "127.0.0.1", 1080, CONFIG), picked.run { listOf(configType, server, serverPort, config) })
        // Text that is not a server link gives a toast.
        activity.importQrCode("not a link")
        assertEquals("This is not a server link", ShadowToast.getTextOfLatestToast())
    }
}
