package com.elrovel.features.download

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun aDownloadFromAFilesRowLeavesTheSameBytesInTheChosenPlace() {
        Files.writeString(Files.createDirectories(app.root.resolve("Files")).resolve("a.txt"), "downloaded bytes")
        app.start().signIn()
        // A document picker (ACTION_CREATE_DOCUMENT) is installed, as on a device.
        val picker = ComponentName("com.android.documentsui", "Picker")
        shadowOf(app.activity.packageManager).addActivityIfNotPresent(picker)
        shadowOf(app.activity.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("*/*")
        })
        val files = app.content.find<RecyclerView>(R.id.recyclerView)
        app.wait("the file listed") { app.rowCount(files) == 1 && files.texts(R.id.text_name) == listOf("a.txt") }
        app.pickFromRowMenu({ files.getChildAt(0) }, R.id.image_more, R.id.action_download)
        val target = File(app.activity.cacheDir, "chosen.txt")
        app.answer("document picker", Intent().setData(Uri.fromFile(target)))
        app.wait("copy saved") { target.exists() && target.length() > 0 }
        // The downloaded copy was only the source of the saved one.
        assertFalse(File(app.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), itemId("Files/a.txt") + "/a.txt").exists())
        assertEquals("downloaded bytes", target.readText())
    }
}
