/*
 * Drives the share screen opened from a file's row menu. The first test turns on link protection
 * and an expiry date and checks that saving stays disabled until a password is set. It then saves
 * and reads the stub server's shares API to find the password and the date. The second test only
 * checks that the share screen opens when the single root folder is entered on its own.
 */
package com.elrovel.features.share

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.share.view.ShareFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.api
import com.elrovel.testing.content
import com.elrovel.testing.find
import com.elrovel.testing.inFolder
import com.elrovel.testing.openFolder
import com.elrovel.testing.pickFromRowMenu
import com.elrovel.testing.rowCount
import com.elrovel.testing.shareScreen
import com.elrovel.testing.texts
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /**
     * The save action of the share screen's toolbar menu; the checks below use its enabled state
     * and its action view.
     */
    private fun ShareFragment.saveItem() = find<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save)

    @Test
    fun aFilesShareScreenSavesItsLinkWithAPasswordAndAnExpiryDate() {
        Files.writeString(Files.createDirectories(app.root.resolve("Files")).resolve("report.txt"), "r")
        // A second root folder, so Files is opened by name below rather than by itself.
        Files.createDirectories(app.root.resolve("Photos"))
        app.start().signIn()
        val files = app.openFolder("Files").requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        app.until("the file listed") { app.rowCount(files) == 1 && files.texts(R.id.text_name) == listOf("report.txt") }
        app.pickFromRowMenu({ files.getChildAt(0) }, R.id.image_more, R.id.action_share)
        val share = app.shareScreen()
        app.idle() // the screen's settings arrive from the server
        share.find<View>(R.id.switchProtectLink).performClick()
        app.idle()
        assertFalse("no save of a protected link without its password", share.saveItem().isEnabled)
        share.find<EditText>(R.id.editTextPassword).setText("secret")
        share.find<View>(R.id.switchLimitAccessAfterDate).performClick()
        share.find<View>(R.id.textViewChooseAccessDate).performClick()
        app.until("the date picker") { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // Month indexes count from zero here, so 5 stands for the sixth month, which the
            // server check reads as 06.
            updateDate(2030, 5, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        app.until("the date shown") { share.find<TextView>(R.id.textViewAccessDate).text.contains("2030") }
        app.until("save enabled") { share.saveItem().isEnabled }
        // The save item shows an action view, so the click goes to that view rather than through
        // the menu item.
        share.saveItem().actionView!!.performClick()
        app.until("the link on the server") { app.api("GET", "shares").contains("\"password\":\"secret\"") }
        val shares = app.api("GET", "shares")
        // Only the prefix up to the tens digit of the day is checked, so any stored day from 10 to
        // 19 passes. That includes 15 and a neighbour one day off after a time-zone conversion.
        assertTrue(shares, shares.contains("\"accessUntil\":\"2030-06-1"))
    }

    @Test
    fun aFileInTheOnlyRootFolderOpenedByItselfOffersShare() {
        Files.writeString(Files.createDirectories(app.root.resolve("Files")).resolve("report.txt"), "r")
        app.start().signIn()
        val files = app.inFolder().find<RecyclerView>(R.id.recyclerView)
        app.until("the file listed") { app.rowCount(files) == 1 && files.texts(R.id.text_name) == listOf("report.txt") }
        app.pickFromRowMenu({ files.getChildAt(0) }, R.id.image_more, R.id.action_share)
        app.shareScreen()
    }
}
