/*
 * Drives the settings screen into the licence list, opens one licence's library list, and checks
 * that every library row belongs to the expected group. It also checks that the read-more button
 * starts a view intent for the licence's page. Each step waits for the navigation destination
 * before it touches the next screen, because the fragments are replaced asynchronously.
 */
package com.elrovel.features.more.settings.licenses

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.testing.RunningApp
import com.elrovel.testing.content
import com.elrovel.testing.contentDestination
import com.elrovel.testing.list
import com.elrovel.testing.openSettings
import com.elrovel.testing.rows
import com.elrovel.testing.tapRow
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
class LicensesTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun licencesListTheShippedLicencesAndOpenOnesLibraries() {
        app.openSettings()
        app.tapRow({ app.list() }, "Open source licenses")
        app.until("licences") { app.contentDestination == R.id.licensesFragment }
        app.tapRow({ app.list() }, "Simplified BSD License")
        app.until("libraries of the licence") { app.contentDestination == R.id.licenseLibrariesFragment }
        // Kept as a lambda so that each poll looks up the list again in whatever view the fragment
        // holds at that moment.
        val libraries = { app.content.view?.findViewById<RecyclerView>(R.id.librariesList) }
        app.until("library rows") { libraries()?.let { app.rows(it).isNotEmpty() } == true }
        app.screenshot("licence.png")
        // Takes the first of the texts gathered for each row, and the check below treats it as the
        // library name.
        val names = app.rows(libraries()!!).map { it.second.first() }
        assertTrue(names.toString(), names.all { it.startsWith("Glide") || it.contains("disklrucache") || it.contains("gifdecoder") })
        app.content.requireView().findViewById<android.view.View>(R.id.readMore)!!.performClick()
        app.idle()
        // Robolectric records the intents the activity starts, and this call takes the next one
        // off that record.
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://www.opensource.org/licenses/bsd-license", intent.dataString)
    }
}
