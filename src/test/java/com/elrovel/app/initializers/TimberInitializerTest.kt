/*
 * Checks that running TimberInitializer on a bare Application makes Timber write formatted lines
 * into a dated log file under the app's files directory, next to the initializer's own startup
 * line.
 */
package com.elrovel.app.initializers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimberInitializerTest {

    /**
     * Timber's trees are process-wide; uprooting them keeps the file logger planted here from
     * catching lines of later tests.
     */
    @After
    fun tearDown() = Timber.uprootAll()

    @Test
    fun `a Timber line lands in today's log file`() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        TimberInitializer().create(context)

        Timber.w("upload of %s failed", "report.pdf")

        // The file name carries today's date, so the write and the read are expected to fall on
        // the same day.
        val log = File(context.filesDir, "logs/application-log.${LocalDate.now()}.log")
        val text = log.readText()
        assertTrue(text, text.contains("WARN  - upload of report.pdf failed"))
        assertTrue(text, text.contains("INFO  - TimberInitializer is initialized."))
    }
}
