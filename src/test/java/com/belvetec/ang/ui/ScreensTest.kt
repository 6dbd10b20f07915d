/*
 * Robolectric tests that drive several secondary screens through their real views, dialogs and
 * menus: per-app filtering, routing mode and rule editing, asset and subscription lists, saving
 * server links and an introducer code from a deep link. Each test builds its activity, acts on
 * views, then checks both what is shown and what ended up in shared preferences or the MMKV-backed
 * stores. The small helpers share one pattern: whatever a click posts to the main looper is run
 * before anything is read. Dialog helpers always act on the most recently shown dialog, so the
 * order in which dialogs open matters.
 */
package com.belvetec.ang.ui

import android.Manifest
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.dto.AssetUrlItem
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.util.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.Answers
import testutil.TestServer
import testutil.idleUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the preferences the screens under test write to, so assertions on them see what
     * the screens stored.
     */
    private val prefs = AppPreferences(app).preferences

    /**
     * Runs every task queued on the main looper, so work posted by a click or adapter update has
     * finished before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles first so the adapter has laid out its rows; the `!!` fails the test when the position
     * has no bound view holder.
     */
    private fun row(list: RecyclerView, position: Int): View {
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Always the latest dialog, so callers must act on a dialog before another one opens.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Picks an entry of a list dialog by position; the view argument is null because only the
     * position is used.
     */
    private fun pickItem(position: Int) = dialog().listView.performItemClick(null, position, 0)

    @Test
    fun perAppSearchFiltersByNameOrPackageAndKeepsTheSelection() {
        // Three packages whose names and package names differ, so a query can match one field but
        // not the other.
        for ((name, pkg) in listOf("Mail" to "org.mail", "Maps" to "com.maps", "Notes" to "org.notes")) {
            val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = name }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
        }
        val controller = Robolectric.buildActivity(PerAppProxyActivity::class.java).create()
        val activity = controller.get()
        val search = activity.findViewById<SearchView>(R.id.search_view)
        val shown = { activity.adapter!!.apps.map { it.packageName } }
        // The query is set before the activity starts, so the first assertion shows that a query
        // typed before the app list loads is still applied once allApps is filled.
        search.setQuery("notes", false)
        controller.start().resume().visible()
        idleUntil { activity.allApps != null }
        assertEquals(listOf("org.notes"), shown())
        // Selects Notes while it is the only row shown.
        row(activity.binding.recyclerView, 0).performClick()
        // "org." matches only package names, giving Mail and Notes in that order, so Notes is now
        // row 1 and its checkbox should still be ticked.
        search.setQuery("org.", false)
        assertEquals(listOf("org.mail", "org.notes"), shown())
        assertTrue(row(activity.binding.recyclerView, 1).findViewById<CheckBox>(R.id.cb_app_selected).isChecked)
        // "MAP" matches "Maps" and "com.maps" despite the case difference.
        search.setQuery("MAP", false)
        assertEquals(listOf("com.maps"), shown())
        // Changing the filter never changed the stored selection: only the one package clicked is
        // saved.
        assertEquals(setOf("org.notes"), prefs.getStringSet(PerAppProxyActivity.KEY_APPS, null))
    }

    @Test
    fun routingOptionIsAppliedAndARuleRowOpensTheEditor() {
        val activity = Robolectric.buildActivity(RoutingSettingActivity::class.java).setup().get()
        // The mode menu first shows a confirmation, then a list dialog; picking entry 2 must
        // update both the spinner and the stored mode.
        shadowOf(activity).clickMenuItem(R.id.action_routing_mode)
        confirm()
        pickItem(2)
        assertEquals(2, activity.binding.spinner.selectedItemPosition)
        assertEquals(2, prefs.getInt(RoutingSettingActivity.KEY_MODE, 0))
        // Clicking rule row 1 starts the editor; that intent is then used to build the editor,
        // whose first content child shows the rule text.
        row(activity.binding.recyclerView, 1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val editor = Robolectric.buildActivity(RoutingEditActivity::class.java, intent).setup().get()
        val shown = editor.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("geosite:category-ads → block", shown.text)
    }

    @Test
    fun assetsAreListedAndOneIsDeletedAfterTheConfirm() {
        // Two assets are stored, so the list must show exactly two rows.
        for (name in listOf("geoip", "geosite")) MmkvManager.encodeAsset(name, AssetUrlItem(name, "https://example.org/$name.dat"))
        val list = Robolectric.buildActivity(UserAssetActivity::class.java).setup().get()
        assertEquals(2, list.binding.recyclerView.adapter!!.itemCount)
        row(list.binding.recyclerView, 0).performClick()
        val editor = Robolectric.buildActivity(UserAssetUrlActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The asset is read from the editor rather than assumed, because the test does not rely on
        // the order of the rows.
        val id = editor.assetUrlId
        assertEquals("https://example.org/$id.dat", editor.binding.editText2.text.toString())
        shadowOf(editor).clickMenuItem(R.id.action_delete)
        confirm()
        assertTrue(editor.isFinishing)
        // After the confirmed delete only the other asset remains; for example, deleting "geoip"
        // leaves ["geosite"].
        assertEquals(listOf("geoip", "geosite") - id, MmkvManager.decodeAssetUrls().map { it.first })
    }

    @Test
    fun subscriptionShareShowsTheQrCodeAndCopiesTheUrl() {
        val url = "https://example.org/sub/1"
        val controller = Robolectric.buildActivity(SubSettingActivity::class.java).setup()
        val activity = controller.get()
        // Adds a subscription through the add menu and the URL form it opens.
        shadowOf(activity).clickMenuItem(R.id.action_add)
        val form = Robolectric.buildActivity(UserAssetUrlActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        form.binding.editText2.setText(url)
        shadowOf(form).clickMenuItem(R.id.action_save)
        // The list screen is paused and resumed after the save, so row 0 is read only after a
        // resume.
        controller.pause().resume()
        val share = row(activity.binding.recyclerView, 0).findViewById<View>(R.id.iv_share)
        share.performClick()
        // Share entry 0 shows a dialog whose QR image must be a rendered bitmap.
        pickItem(0)
        assertTrue(dialog().findViewById<ImageView>(R.id.iv_qr_code)!!.drawable is BitmapDrawable)
        share.performClick()
        // Share entry 1 copies the subscription URL to the clipboard.
        pickItem(1)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aboutSavesTheServerLinksOnlyWithTheStoragePermission() {
        val link = "vless://id@example.org:443#A"
        // One server built from a link; the saved file must contain that link.
        MmkvManager.encodeServerConfig("", ProfileItem.fromLink(link)!!)
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ang_servers.txt")
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val button = activity.findViewById<View>(R.id.btn_save_servers)
        // Without the storage permission, the click only requests it; a denial gives a toast and
        // no file.
        button.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        assertFalse(file.exists())
        // Once the permission is granted, a second click writes the file, and idle() lets the save
        // finish before the file is read.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        button.performClick()
        idle()
        assertTrue(file.readText().contains(link))
    }

    @Test
    fun introCodeIsStoredThenClearedOnceUploaded() {
        // The backend answers the start, main-info and introducer requests, so the launch can
        // reach the upload.
        val server = TestServer().useAsBackend()
        server.answers["/"] = 200 to Answers.start()
        server.answers["/main_info"] = 200 to Answers.mainInfo()
        server.answers["/introducer"] = 200 to "{}"
        prefs.edit().putString("auth_token", "token-12345").commit()
        // The deep link carries introducer code 777, which must be sent as "introducer_id".
        val intent = Intent(app, MainActivity::class.java).setData(Uri.parse("https://ang.example/open?intro_code=777"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Waits for both the upload and the clearing of the stored introducer id, because the code
        // is stored first and cleared only once it has been uploaded.
        idleUntil { server.call("/introducer") != null && prefs.getString("my_introducer_client_id", null) == "" }
        assertEquals("777", server.call("/introducer")!!.form["introducer_id"])
        // A full stop and restart must not store the code again.
        controller.pause().stop().restart().start().resume()
        assertEquals("", prefs.getString("my_introducer_client_id", null))
        controller.destroy()
        // A new launch with a link that has no introducer code leaves the stored value cleared.
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).setData(Uri.parse("https://ang.example/open?ref=9"))).setup()
        assertEquals("", prefs.getString("my_introducer_client_id", null))
        server.stop()
    }
}
