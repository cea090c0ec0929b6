/*
 * Checks that cache settings show the size of the app's cache folders and that the button clears
 * them and shows a dialog. A 300,000-byte file is written under the external cache's uris2files
 * folder. The expected size is every file in cacheDir plus that file, formatted with
 * formatShortFileSize.
 */
package com.elrovel.features.more.settings.cache_settings

import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elrovel.R
import com.elrovel.testing.RunningApp
import com.elrovel.testing.content
import com.elrovel.testing.contentDestination
import com.elrovel.testing.list
import com.elrovel.testing.openSettings
import com.elrovel.testing.tapRow
import com.elrovel.testing.texts
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CacheSettingsTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun cacheSettingsShowTheSizeOfTheCacheFoldersAndClearThem() {
        app.openSettings()
        val cached = File(app.activity.externalCacheDir, "uris2files/1/photo.jpg")
        cached.parentFile!!.mkdirs()
        cached.writeBytes(ByteArray(300_000))
        // The total is taken before the screen opens, so files written to cacheDir after this make
        // the shown size differ.
        val cacheSize = File(app.activity.cacheDir.path).walk().filter { it.isFile }.sumOf { it.length() } + cached.length()
        app.tapRow({ app.list() }, "Cache")
        app.until("cache settings") { app.contentDestination == R.id.cacheSettingsFragment }
        val size = { app.content.view?.findViewById<TextView>(R.id.textCacheSize)?.text?.toString() }
        app.until("cache size") { size() == "Cache size: " + Formatter.formatShortFileSize(app.activity, cacheSize) }

        app.content.requireView().findViewById<android.view.View>(R.id.button)!!.performClick()
        // The external file must be deleted, and the dialog that follows must contain both "Clear
        // cache" and "Cache cleared".
        app.until("cache cleared") { !cached.exists() }
        app.until("cleared dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue("$dialog", dialog.containsAll(listOf("Clear cache", "Cache cleared")))
    }
}
