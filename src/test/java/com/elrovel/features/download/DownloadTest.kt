/*
 * Robolectric tests of downloading a file from a Files row. Each test writes a file into the
 * folder the stub server serves, signs in, and picks download from the row's menu through
 * startSavingACopy, which returns the path the download dialog writes to. The tests then do one of
 * three things: answer the document picker, cancel the dialog in the middle of the transfer, or
 * delete the server's file so the download fails. Each test then checks that the path is gone and
 * that no extra error dialog or picker appears. FileProvider's cache is cleared before each test,
 * and the app is stopped after it.
 */
package com.elrovel.features.download

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.common.view.dialog.MessageDialogFragment
import com.elrovel.features.download.view.DownloadDialogFragment
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.answer
import com.elrovel.testing.content
import com.elrovel.testing.find
import com.elrovel.testing.itemId
import com.elrovel.testing.pickFromRowMenu
import com.elrovel.testing.rowCount
import com.elrovel.testing.texts
import com.elrovel.testing.wait
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /** FileProvider keeps the roots it resolved in a static cache, which outlives each test's app folders. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Flattens fragments depth-first, each fragment followed by everything under its child
     * manager, so dialogs hosted inside nested fragments are found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    private fun shownFragments() = app.activity.supportFragmentManager.all()

    /** Picks "download" in the row menu of the only file [name] of the Files screen; returns where the dialog downloads it. */
    private fun startSavingACopy(name: String, bytes: ByteArray): File {
        // createDirectories returns the folder, so one expression makes Files on the server side
        // and writes the file there before the app starts and lists it.
        Files.write(Files.createDirectories(app.root.resolve("Files")).resolve(name), bytes)
        app.start().signIn()
        // A document picker (ACTION_CREATE_DOCUMENT) is installed, as on a device.
        val picker = ComponentName("com.android.documentsui", "Picker")
        // Without an activity that resolves ACTION_CREATE_DOCUMENT, the picker request would have
        // nowhere to go. The filter below takes any type with the default and openable categories.
        shadowOf(app.activity.packageManager).addActivityIfNotPresent(picker)
        shadowOf(app.activity.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("*/*")
        })
        val files = app.content.find<RecyclerView>(R.id.recyclerView)
        // Waits until the list holds exactly this one row, so that child 0 below is the file.
        app.wait("the file listed") { app.rowCount(files) == 1 && files.texts(R.id.text_name) == listOf(name) }
        app.pickFromRowMenu({ files.getChildAt(0) }, R.id.image_more, R.id.action_download)
        // The dialog's target is built from the app's external Downloads folder, then the item id
        // of the file's server path, then its name. For a.txt that gives Downloads/<itemId of
        // Files/a.txt>/a.txt.
        return File(app.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), itemId("Files/$name") + "/$name")
    }

    @Test
    fun aDownloadFromAFilesRowLeavesTheSameBytesInTheChosenPlace() {
        val downloaded = startSavingACopy("a.txt", "downloaded bytes".toByteArray())
        val target = File(app.activity.cacheDir, "chosen.txt")
        app.answer("document picker", Intent().setData(Uri.fromFile(target)))
        // The downloaded copy was only the source of the saved one: it goes once the copy is saved.
        app.wait("copy saved, downloaded copy removed") { target.length() == 16L && !downloaded.exists() }
        assertEquals("downloaded bytes", target.readText())
    }

    @Test
    fun aCancelledDownloadLeavesNoPartialFile() {
        // Slows the stub server's chunks to 50 ms, so the one-megabyte file below is still
        // transferring when the test cancels it.
        StubServer.slowChunkMillis = 50
        // 1 shl 20 is 1,048,576 zero bytes.
        val partial = startSavingACopy("big.bin", ByteArray(1 shl 20))
        fun dialog() = shownFragments().filterIsInstance<DownloadDialogFragment>().firstOrNull()
        // Cancels only once the partial file exists and the progress bar is above zero, so the
        // cancel hits a transfer that has actually started.
        app.wait("percent shown") { dialog()?.view != null && partial.exists() && dialog()!!.find<ProgressBar>(R.id.indicator).progress > 0 }
        // (A superseded load of the list may already have shown an error of its own.)
        val errors = shownFragments().count { it is MessageDialogFragment }
        dialog()!!.find<View>(R.id.button).performClick()
        app.wait("dialog closed") { dialog() == null }
        app.wait("partial file removed") { !partial.exists() }
        // Cancelling must add no error dialog, must leave the Files screen shown, and must never
        // start the document picker.
        assertEquals(errors, shownFragments().count { it is MessageDialogFragment })
        assertTrue(app.content is FilesFragment && app.content.view != null)
        assertNull("no document picker", shadowOf(app.activity).peekNextStartedActivityForResult())
    }

    @Test
    fun aServerErrorIsShownAndClosesTheDialogWithNoFileLeft() {
        val partial = startSavingACopy("gone.txt", "bytes".toByteArray())
        // The file is gone from the server by the time the dialog downloads it.
        Files.delete(app.root.resolve("Files/gone.txt"))
        val title = app.activity.getString(R.string.download_file_error)
        // The latest AlertDialog counts only while it is showing and titled with the download
        // error string; any other dialog, or a dismissed one, reads as null.
        fun shown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title }
        app.wait("error shown") { shown() != null }
        shown()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both the error alert and the download dialog must close once the error is acknowledged.
        app.wait("dialogs closed") { shown() == null && shownFragments().none { it is DownloadDialogFragment } }
        assertFalse(partial.exists())
        assertNull("no document picker", shadowOf(app.activity).peekNextStartedActivityForResult())
    }
}
