/*
 * Uploads into the server's only root folder from the file picker, the media picker and the
 * camera, and checks each file's bytes on the server's disk. For picked files it also checks that
 * the folder list shows the new file. One test seeds forty files and expects the list to reach the
 * new one. Another slows the stub server, cancels a large upload midway, and expects no error
 * dialog and no file left behind.
 */
package com.elrovel.features.upload

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.elrovel.common.view.dialog.MessageDialogFragment
import com.elrovel.features.upload.view.UploadDialogFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import stubs.server.StubServer
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.testing.RunningApp
import com.elrovel.testing.answer
import com.elrovel.testing.files
import com.elrovel.testing.findText
import com.elrovel.testing.grantMedia
import com.elrovel.testing.inFolder
import com.elrovel.testing.localFile
import com.elrovel.testing.menu
import com.elrovel.testing.wait
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.net.Uri
import android.provider.MediaStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UploadTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /** The fragments shown now, at every depth. */
    private fun shown(): List<Fragment> {
        // A pre-order walk in which each fragment is followed by its children, so dialogs nested
        // inside other fragments are found too.
        fun all(f: List<Fragment>): List<Fragment> = f.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(app.activity.supportFragmentManager.fragments)
    }

    /** Signs in with the media permissions granted and opens the server's only root folder, "Files" (seeded first). */
    private fun inFilesFolder(seed: (java.nio.file.Path) -> Unit = {}): java.nio.file.Path {
        // createDirectory throws if Files already exists. The seed runs before start, so the first
        // listing already sees the seeded files.
        val folder = Files.createDirectory(app.root.resolve("Files")).also(seed)
        app.start().signIn()
        app.grantMedia()
        app.inFolder()
        return folder
    }

    /**
     * False while the files screen, its view or its list is absent, so it can be polled from the
     * start.
     */
    private fun listShows(name: String) =
        app.files?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findText(name) != null

    @Test
    fun pickedFileAndMediaLandInTheFolderAndTheListShowsThem() {
        inFilesFolder()
        app.menu(R.id.menuAddUploadFile)
        app.answer("file picker", Intent().setData(app.localFile("a.txt", "first")))
        app.wait("a.txt listed") { listShows("a.txt") }
        app.menu(R.id.menuAddUploadMedia)
        app.answer("media picker", Intent().setData(app.localFile("b.jpg", "second")))
        app.wait("b.jpg listed") { listShows("b.jpg") }
        app.screenshot("upload.png")
        assertEquals("first", Files.readString(app.root.resolve("Files/a.txt")))
        assertEquals("second", Files.readString(app.root.resolve("Files/b.jpg")))
    }

    @Test
    fun theListScrollsToTheUploadedFile() {
        // Forty files, f00.txt to f39.txt, through the two-digit zero padding.
        val folder = inFilesFolder { folder -> repeat(40) { Files.writeString(folder.resolve("f%02d.txt".format(it)), "x") } }
        app.wait("f00.txt listed") { listShows("f00.txt") }
        assertTrue(!listShows("zz.txt"))
        app.menu(R.id.menuAddUploadFile)
        app.answer("file picker", Intent().setData(app.localFile("zz.txt", "last")))
        app.wait("zz.txt scrolled to") { listShows("zz.txt") }
        assertEquals("last", Files.readString(folder.resolve("zz.txt")))
    }

    @Test
    fun cancellingAnUploadMidwayClosesTheDialogWithNoError() {
        inFilesFolder()
        // Each chunk the stub server reads is delayed, so the upload is still running when the
        // test looks at it; RunningApp.stop resets this to 0.
        StubServer.slowChunkMillis = 50
        app.menu(R.id.menuAddUploadFile)
        // The byte count before this upload, so that only its own bytes are measured below.
        val read = StubServer.bytesRead
        // 4 shl 20 is 4,194,304 bytes. The wait below needs more than 2 shl 20, which is 2,097,152
        // bytes, to have reached the server.
        app.answer("file picker", Intent().setData(app.localFile("big.bin", "x".repeat(4 shl 20))))
        // Reads 0 while no upload dialog or progress bar is shown.
        fun progress() = shown().filterIsInstance<UploadDialogFragment>().firstOrNull()?.view?.findViewById<LinearProgressIndicator>(R.id.uploadProgressBar)?.progress ?: 0
        // Half the file on the server: the bar shows the share sent, which cannot be all yet.
        app.wait("2 MiB on the server or a full bar") { StubServer.bytesRead - read > 2 shl 20 || progress() == 100 }
        assertTrue("progress ${progress()}", progress() in 1..99)
        // single() also requires exactly one upload dialog; its button is what this test clicks to
        // cancel.
        shown().filterIsInstance<UploadDialogFragment>().single().requireView().findViewById<View>(R.id.button)!!.performClick()
        app.wait("the dialog closed") { shown().none { it is UploadDialogFragment } }
        app.idle()
        // Any message dialog still shown after cancelling fails the test.
        assertTrue(shown().none { it is MessageDialogFragment })
        // No partial copy of the upload may remain on the server.
        assertTrue(Files.notExists(app.root.resolve("Files/big.bin")))
    }

    @Test
    fun aTakenPhotoLandsAsJpeg() {
        inFilesFolder()
        app.menu(R.id.menuTakePhoto)
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3)
        app.answer("camera", null) { camera ->
            val out = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The camera writes where the FileProvider URI points (root "external_files").
            File(app.activity.getExternalFilesDir(null), out.path!!.removePrefix("/external_files/")).writeBytes(jpeg)
        }
        // The photo gets a name the test does not know, so it waits for any single entry and
        // checks only the .jpg ending and the bytes.
        app.wait("photo on the server") { Files.list(app.root.resolve("Files")).use { it.count() } == 1L }
        val photo = Files.list(app.root.resolve("Files")).use { it.findFirst().get() }
        assertTrue(photo.fileName.toString(), photo.fileName.toString().endsWith(".jpg"))
        assertArrayEquals(jpeg, Files.readAllBytes(photo))
    }
}
