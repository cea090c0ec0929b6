/*
 * Tests the public links list through the overflow menu of its only row: copying the link, the
 * error when the file is gone, editing the view limit, and removing after a confirmation.
 * linksWithOne creates the link with a POST to the server's API before the screen opens, so the
 * first load lists exactly that link. Later checks read the server's state again through app.api.
 */
package com.elrovel.features.more.public_links

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.testing.RunningApp
import com.elrovel.testing.api
import com.elrovel.testing.confirmDialog
import com.elrovel.testing.content
import com.elrovel.testing.find
import com.elrovel.testing.itemId
import com.elrovel.testing.openFromMore
import com.elrovel.testing.pickFromRowMenu
import com.elrovel.testing.rowCount
import com.elrovel.testing.shareScreen
import com.elrovel.testing.texts
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PublicLinksTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /** A link on Files/report.txt made by another client; More -> public links, showing it. */
    private fun linksWithOne(): RecyclerView {
        Files.writeString(Files.createDirectories(app.root.resolve("Files")).resolve("report.txt"), "r")
        app.start().signIn()
        app.api("POST", "shares", """{"fileId":"${itemId("Files/report.txt")}"}""")
        app.openFromMore(R.string.more_public_links)
        val links = app.content.find<RecyclerView>(R.id.recyclerView)
        app.until("the link listed") { app.rowCount(links) == 1 }
        assertEquals(listOf("report.txt"), links.texts(R.id.text_name))
        return links
    }

    @Test
    fun theListCopiesALinkOrSaysWhyNotAndEditsItsViewLimit() {
        val links = linksWithOne()
        app.pickFromRowMenu({ links.getChildAt(0) }, R.id.image_more, R.id.action_copy)
        val clipboard = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The expected link is the first "url" field in the server's JSON for that file's share,
        // taken up to the next quote.
        val url = Regex("\"url\":\"([^\"]+)\"").find(app.api("GET", "shares/file/${itemId("Files/report.txt")}"))!!.groupValues[1]
        app.until("the link on the clipboard") { clipboard.primaryClip?.getItemAt(0)?.text == url }
        // With its file gone the server answers 404: the copy fails and says so.
        val report = app.root.resolve("Files/report.txt")
        Files.delete(report)
        app.pickFromRowMenu({ links.getChildAt(0) }, R.id.image_more, R.id.action_copy)
        app.until("the error") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(app.activity.getString(R.string.error_title)))
        // confirmDialog closes the error, and the file is written again before the edit.
        app.confirmDialog()
        Files.writeString(report, "r")

        app.pickFromRowMenu({ links.getChildAt(0) }, R.id.image_more, R.id.action_edit)
        val share = app.shareScreen()
        app.idle() // the screen's settings arrive from the server
        share.find<View>(R.id.switchLimitAccessAfterViews).performClick()
        share.find<View>(R.id.buttonPlusNumberViews).performClick()
        app.idle()
        // Only the digits of the count's text are kept, so words around the number do not matter.
        val views = share.find<TextView>(R.id.textViewNumberViews).text.filter { it.isDigit() }.toString()
        share.find<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save).actionView!!.performClick()
        app.until("the view limit on the server") { !app.api("GET", "shares").contains("\"accessLimit\":-1,") }
        val shares = app.api("GET", "shares")
        // The trailing comma keeps a limit of 2 from matching a stored 20; the wait before it ends
        // once no share reports an accessLimit of -1.
        assertTrue("$views views: $shares", shares.contains("\"accessLimit\":$views,"))
    }

    @Test
    fun removeAsksFirstCancelKeepsTheLinkAndDeleteRemovesIt() {
        val links = linksWithOne()
        fun remove(button: String) {
            app.pickFromRowMenu({ links.getChildAt(0) }, R.id.image_more, R.id.action_remove)
            app.until("the confirmation") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Exactly one of the positive and negative buttons must carry the given text, ignoring
            // case, or single throws.
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE).map { dialog.getButton(it) as Button }
                .single { it.text.toString().equals(button, ignoreCase = true) }.performClick()
            app.idle()
        }
        remove(app.activity.getString(android.R.string.cancel))
        // After Cancel the server still lists the link on report.txt.
        assertTrue(app.api("GET", "shares").contains("report.txt"))
        remove(app.activity.getString(R.string.Delete))
        app.until("the link deleted on the server") { app.api("GET", "shares").contains("\"totalRowCount\":0") }
        app.until("the list empty") { app.rowCount(links) == 0 }
    }
}
