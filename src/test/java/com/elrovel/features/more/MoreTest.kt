/*
 * Checks that More lists three rows, that each opens its screen and back returns to More, and that
 * the list follows the stored configuration. A copy of the stored configuration without computer
 * backup is saved through the Hilt entry point cast to AppComponent. The list must then drop to
 * two rows, and a later return to More must reload three.
 */
package com.elrovel.features.more

import app.di.AppComponent
import com.elrovel.R
import com.elrovel.app.initializers.ElrovelWorkManagerInitializer.WorkManagerMarker
import com.elrovel.testing.RunningApp
import com.elrovel.testing.contentDestination
import com.elrovel.testing.list
import com.elrovel.testing.openMore
import com.elrovel.testing.rows
import com.elrovel.testing.tapRow
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MoreTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun moreOffersComputerBackupPublicLinksAndSettingsAndATapOpensEach() {
        app.start().signIn()
        app.openMore()
        app.until("more items") { app.rows(app.list()).size == 3 }
        // Each row must carry exactly one text, or single throws.
        assertEquals(listOf("Computer backup", "Public links", "Settings"), app.rows(app.list()).map { it.second.single() })
        mapOf(
            "Computer backup" to R.id.computerBackupFragment,
            "Public links" to R.id.publicLinksFragment,
            "Settings" to R.id.settingsFragment,
        ).forEach { (title, destination) ->
            app.tapRow({ app.list() }, title)
            app.until(title) { app.contentDestination == destination }
            app.activity.onBackPressedDispatcher.onBackPressed()
            app.until("more again") { app.contentDestination == R.id.moreFragment }
        }
        // Coming back to More refreshes the configuration: a stale one without computer backup goes.
        val store = (EntryPointAccessors.fromApplication(app.activity, WorkManagerMarker::class.java) as AppComponent).configurationLocalSourceProvider.get()
        // first()!! takes the currently stored configuration and throws if none is stored; the
        // copy changes only hasComputerBackup.
        val stale = runBlocking { store.getConfiguration().first()!!.copy(hasComputerBackup = false) }
        // (written again until it shows: the refresh of the last return may still land)
        app.until("the stale list") { runBlocking { store.saveConfiguration(stale) }; app.rows(app.list()).size == 2 }
        app.tapRow({ app.list() }, "Settings")
        app.until("settings") { app.contentDestination == R.id.settingsFragment }
        app.activity.onBackPressedDispatcher.onBackPressed()
        // The return from Settings reloads the configuration, so the computer backup row is back.
        app.until("the refreshed list") { app.rows(app.list()).size == 3 }
    }
}
