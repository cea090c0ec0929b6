/*
 * Taps Send feedback in settings and checks the mail intent it starts. The intent must carry a
 * mailto address and an attachment served by the app's FileProvider. That attachment must be the
 * single zip in the external cache's report folder, with every entry encrypted and at least one
 * log file and one database file inside.
 */
package com.elrovel.features.sendfeedback

import android.content.Intent
import android.net.Uri
import com.elrovel.testing.RunningApp
import com.elrovel.testing.list
import com.elrovel.testing.openSettings
import com.elrovel.testing.tapRow
import java.io.File
import net.lingala.zip4j.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SendFeedbackTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun sendFeedbackZipsTheLogsAndTheDatabaseAndStartsTheMail() {
        app.openSettings()
        app.tapRow({ app.list() }, "Send feedback")
        var mail: Intent? = null
        // nextStartedActivity hands out each intent once, so the first one found is kept rather
        // than replaced by null on a later poll.
        app.until("mail intent") { mail = mail ?: shadowOf(app.activity).nextStartedActivity; mail != null }
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        assertTrue(mail!!.dataString!!.startsWith("mailto:support"))
        @Suppress("DEPRECATION")
        val attachment = mail!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.elrovel.elrovel.fileProvider", attachment.authority)
        val zip = File(app.activity.externalCacheDir, "report").listFiles()!!.single()
        assertEquals(zip.name, attachment.lastPathSegment)
        val entries = ZipFile(zip).fileHeaders
        // all() is true for an empty list, so it is the name check below that requires entries to
        // exist.
        assertTrue(entries.all { it.isEncrypted })
        val names = entries.map { it.fileName }
        assertTrue(names.toString(), names.any { it.endsWith(".log") } && names.any { it.endsWith(".db") })
    }
}
