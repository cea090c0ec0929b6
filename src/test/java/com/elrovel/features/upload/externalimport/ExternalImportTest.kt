/*
 * Covers files shared into the app from other apps. ACTION_SEND and ACTION_SEND_MULTIPLE intents
 * are delivered to the running activity, which opens a select-destination screen on the only root
 * folder. Tests choose that folder, or a sub-folder created from the screen's menu, and check the
 * uploaded contents on the server's disk. A share that includes a content URI reporting a size
 * above the app's limit must show the too-large message and leave the user's own shared file as it
 * was. Shared files are written under the app's external documents folder and exposed through its
 * FileProvider authority.
 */
package com.elrovel.features.upload.externalimport

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.selectdestination.view.SelectDestinationFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.findText
import com.elrovel.testing.itemId
import com.elrovel.testing.grantMedia
import com.elrovel.testing.wait
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExternalImportTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /** FileProvider keeps the roots it resolved in a static cache, which outlives each test's app folders. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A file another app shares, as a content URI of a FileProvider. */
    private fun shared(name: String, text: String): Uri {
        // Written under the external files documents folder; getUriForFile throws unless a
        // configured root of that authority contains the file.
        val f = File(app.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name)
        f.writeText(text)
        return FileProvider.getUriForFile(app.activity, "com.elrovel.elrovel.fileProvider", f)
    }

    /** The select-destination screen shown last (with its view). */
    private fun destination(): SelectDestinationFragment? {
        fun all(f: List<Fragment>): List<Fragment> = f.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        // Takes the last fragment in the pre-order walk that has a view and is resumed, so a
        // screen opened for a sub-folder wins over its parent left on the back stack.
        return all(app.activity.supportFragmentManager.fragments).filterIsInstance<SelectDestinationFragment>().lastOrNull { it.view != null && it.isResumed }
    }

    @Test
    fun twoSharedFilesLandInTheChosenFolder() {
        Files.createDirectories(app.root.resolve("Files/Sub"))
        app.start().signIn()
        app.grantMedia()
        val uris = arrayListOf(shared("one.txt", "first"), shared("two.txt", "second"))
        // newIntent hands the share to the activity that is already running instead of starting a
        // new one.
        app.controller.newIntent(Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris))
        // The only root folder ("Files") opens by itself.
        app.wait("the folder offered") { destination()?.viewModel?.parentId == itemId("Files") }
        app.wait("its sub-folder listed") { destination()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findText("Sub") != null }
        // Calls the menu handler directly with a RoboMenuItem carrying the select id, with no
        // toolbar tap.
        destination()!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_select))
        // Both files must exist before they are read, since the two uploads may finish in either
        // order.
        app.wait("both files uploaded") { Files.exists(app.root.resolve("Files/two.txt")) && Files.exists(app.root.resolve("Files/one.txt")) }
        assertEquals("first", Files.readString(app.root.resolve("Files/one.txt")))
        assertEquals("second", Files.readString(app.root.resolve("Files/two.txt")))
    }

    @Test
    fun aFolderCreatedInSelectDestinationOpensAndTakesTheSharedFile() {
        Files.createDirectories(app.root.resolve("Files/Sub"))
        app.start().signIn()
        app.grantMedia()
        app.controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, shared("one.txt", "first")))
        app.wait("the folder offered") { destination()?.viewModel?.parentId == itemId("Files") }
        // Kept so that its scroll position can still be read after the new folder's screen is
        // shown.
        val parent = destination()!!
        parent.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_create_folder))
        app.wait("the create-folder dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).apply { findViewById<EditText>(R.id.edit)!!.setText("Work") }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.wait("the new folder on the server") { Files.isDirectory(app.root.resolve("Files/Work")) }
        // The list of the parent is scrolled to the new folder (after "Sub"), which opens as the destination.
        app.wait("the new folder offered") { destination()?.viewModel?.parentId == itemId("Files/Work") }
        // Sub sits at index 0, so the new folder Work is at index 1.
        assertEquals(1, parent.viewModel.scrollPosition.value)
        // The action bar shows the name of the folder now offered.
        assertEquals("Work", app.activity.supportActionBar?.title)
        destination()!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_item_select))
        app.wait("the file uploaded") { Files.exists(app.root.resolve("Files/Work/one.txt")) }
        assertEquals("first", Files.readString(app.root.resolve("Files/Work/one.txt")))
    }

    /** Another app's file that reports 3 GB, more than the app takes. */
    class HugeFileProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Any query yields one row, and each requested column takes its value from the
                // map, or null if the map lacks it. 3,000,000,000 exceeds Int.MAX_VALUE
                // (2,147,483,647), so the size must be a Long.
                addRow(projection!!.map { mapOf(OpenableColumns.DISPLAY_NAME to "huge.bin", OpenableColumns.SIZE to 3_000_000_000L)[it] })
            }
        override fun getType(uri: Uri) = "application/octet-stream"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aTooLargeFileIsRefusedAndTheUsersOwnFileSharedWithItStays() {
        // Registers the provider under the authority test.huge, so the content URI below resolves
        // to it.
        Robolectric.setupContentProvider(HugeFileProvider::class.java, "test.huge")
        app.start().signIn()
        app.grantMedia()
        val own = File(app.activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "own.txt").apply { writeText("mine") }
        // A plain file URI for the user's own file sits beside the oversized content URI, so the
        // refusal of one can be checked against the other staying intact.
        val uris = arrayListOf(Uri.fromFile(own), Uri.parse("content://test.huge/huge.bin"))
        app.controller.newIntent(Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris))
        // Compares the latest dialog's message with the app's too-large string; the wait fails if
        // no such dialog appears.
        app.wait("the too-large message") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == app.activity.getString(R.string.file_kind_is_too_big)
        }
        // The user's own file keeps its contents after the share is refused.
        assertEquals("mine", own.readText())
    }
}
