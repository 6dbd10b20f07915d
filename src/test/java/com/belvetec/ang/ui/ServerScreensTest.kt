/*
 * Robolectric test that opens the server detail screen and the custom-config editor for stored
 * servers, checks what they show and deletes each one. Both screens are opened with the same
 * extras, "guid" and "isRunning", and the test deletes through the same menu button and
 * confirmation on each. Because the store is cleared first and both servers are deleted, the
 * server list must end empty.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belvetec.ang.R
import com.belvetec.ang.dto.EConfigType
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.util.MmkvManager
import com.blacksquircle.ui.editorkit.widget.TextProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.addServer

@RunWith(RobolectricTestRunner::class)
class ServerScreensTest {
    /**
     * Opens a server screen for the given guid, with the service marked as not running.
     */
    private fun <T : AppCompatActivity> open(screen: Class<T>, guid: String): T = Robolectric.buildActivity(
        screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra("guid", guid).putExtra("isRunning", false)
    ).setup().get()

    /** Deletes through the screen's delete action and its confirmation. */
    private fun delete(screen: AppCompatActivity) {
        // Shows the confirmation; the positive button does the delete.
        screen.findViewById<View>(R.id.server_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the posted work so the screen has finished before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun serverScreensShowTheServerAndDeleteIt() {
        // Clears servers left by other tests, so the final empty-list check only concerns the two
        // added here.
        MmkvManager.removeAllServer()
        val guid = addServer(1001, "one")
        // A CUSTOM profile with its own JSON, which must open in the config editor rather than the
        // server screen.
        val custom = MmkvManager.encodeServerConfig("", ProfileItem(EConfigType.CUSTOM, "mine", "127.0.0.1", 1002, "{\"outbounds\":[]}"))

        val server = open(ServerActivity::class.java, guid)
        // The remarks, address and port fields show the stored server "one" on port 1001.
        assertEquals(listOf("one", "127.0.0.1", "1001"), listOf(R.id.server_remarks, R.id.server_address, R.id.server_port).map { server.findViewById<TextView>(it).text.toString() })
        delete(server)
        val editor = open(ServerCustomConfigActivity::class.java, custom)
        assertEquals("mine", editor.findViewById<TextView>(R.id.server_remarks).text.toString())
        assertEquals("{\"outbounds\":[]}", editor.findViewById<TextProcessor>(R.id.custom_config_editor).text.toString())
        delete(editor)
        // Both deletions removed their servers from the stored list.
        assertEquals(emptyList<String>(), MmkvManager.decodeServerList())
    }
}
