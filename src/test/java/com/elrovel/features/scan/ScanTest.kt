/*
 * Checks that a scan result handed back to the app is uploaded to the server's Files folder with
 * its bytes unchanged. The file is named from a formatted string and a timestamp. The test
 * registers an activity that answers the scan-document action so the app can launch the scanner.
 * It then delivers a PDF result through the activity result registry, as the scanner would on
 * finishing.
 */
package com.elrovel.features.scan

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.elrovel.R
import com.elrovel.testing.RunningApp
import com.elrovel.testing.grantMedia
import com.elrovel.testing.inFolder
import com.elrovel.testing.menu
import com.elrovel.testing.wait
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun aScannedDocumentLandsAsADatedPdf() {
        Files.createDirectory(app.root.resolve("Files"))
        app.start().signIn()
        app.grantMedia()
        // The device's document scanner answers ACTION_SCAN_DOCUMENT.
        val scanner = ComponentName("com.google.android.gms", "DocumentScanningActivity")
        shadowOf(app.activity.packageManager).addActivityIfNotPresent(scanner)
        // An implicit intent resolves to an activity only if its filter carries the default
        // category.
        shadowOf(app.activity.packageManager).addIntentFilterForActivity(scanner,
            IntentFilter(GmsDocumentScanning.ACTION_SCAN_DOCUMENT).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        app.inFolder()
        app.menu(R.id.menuAddScan)
        // The scanner is launched through an intent sender, so the request that Robolectric
        // records there supplies the request code used below.
        app.wait("scanner started") { shadowOf(app.activity).lastIntentSenderRequest != null }
        val pdf = "%PDF-1.4 scanned".toByteArray()
        val scanned = File(app.activity.cacheDir, "scanner/scan.pdf").apply { parentFile!!.mkdirs(); writeBytes(pdf) }
        // The result wraps a one-page PDF that points at the file written just above.
        val result = Intent().putExtra("extra_scanning_result", GmsDocumentScanningResult(GmsDocumentScanningResult.Pdf(Uri.fromFile(scanned), 1)))
        app.activity.activityResultRegistry.dispatchResult(shadowOf(app.activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, result)
        // Waits until the folder holds exactly one entry, the uploaded scan.
        app.wait("scan on the server") { Files.list(app.root.resolve("Files")).use { it.count() } == 1L }
        val name = Files.list(app.root.resolve("Files")).use { it.findFirst().get() }
        // Regex.escape quotes the formatted text as one literal block. Replacing the "@" closes
        // that quote, inserts a pattern for a four-digit year, a two-digit month and day, and then
        // hours, minutes and seconds joined by underscores, and reopens the quote. The name may
        // therefore vary only there, followed by .pdf.
        val dated = Regex(Regex.escape(app.activity.getString(2131952039, "@")).replace("@", "\\E\\d{4}-\\d\\d-\\d\\d \\d\\d_\\d\\d_\\d\\d\\Q") + "\\.pdf")
        assertTrue(name.fileName.toString(), dated.matches(name.fileName.toString()))
        assertArrayEquals(pdf, Files.readAllBytes(name))
    }
}
