/*
 * Checks that the media backup settings screen keeps its switches: each change is made, the screen
 * is popped and reopened from the Settings row, and the new fragment's switches and cutoff hint
 * are compared with what was set. Upload can turn on only because the media read permissions are
 * granted first.
 */
package com.elrovel.features.backup

import android.Manifest
import android.app.Application
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrovel.R
import com.elrovel.features.more.settings.media_backup_settings.view.MediaBackupSettingsFragment
import com.elrovel.features.more.view.MoreFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.installSyncManager
import com.elrovel.testing.contentNav
import com.elrovel.testing.mainScreen
import com.elrovel.testing.tapRow
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaBackupSettingsTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /**
     * Taps the row on the settings screen now shown and waits until the new fragment has a view,
     * since the switch lookups call requireView.
     */
    private fun openBackupSettings(): MediaBackupSettingsFragment {
        app.tapRow("Media backup")
        app.until("media backup settings") { (app.mainScreen as? MediaBackupSettingsFragment)?.view != null }
        return app.mainScreen as MediaBackupSettingsFragment
    }

    private val MediaBackupSettingsFragment.upload get() = requireView().findViewById<SwitchCompat>(R.id.switchAutoBackup)!!
    private val MediaBackupSettingsFragment.onlyNew get() = requireView().findViewById<SwitchCompat>(R.id.switchPhotos)!!
    /**
     * The hint text read as a plain string, so two openings of the screen can be compared exactly.
     */
    private val MediaBackupSettingsFragment.cutoff get() = requireView().findViewById<TextView>(R.id.textHint)!!.text.toString()

    @Test
    fun turningUploadOnWithThePermissionsGrantedKeepsItOnAndTurningItOffKeepsItOff() {
        installSyncManager()
        app.start().signIn()
        // Granted before the screen opens, so turning upload on gets past the screen's permission
        // check.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE,
        )
        app.activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.moreFragment
        app.until("more screen") { app.mainScreen is MoreFragment }
        app.tapRow(app.activity.getString(R.string.more_settings))
        var settings = openBackupSettings()
        // Upload starts off for a new user; the wait covers the switch being set from its stored
        // value after the view appears.
        app.until("upload off") { !settings.upload.isChecked }
        settings.upload.performClick()
        app.idle()
        // Popping and reopening creates a new fragment, so the checks that follow read saved
        // values, not the old views.
        app.contentNav.popBackStack()
        settings = openBackupSettings()
        app.until("upload kept on") { settings.upload.isChecked }
        // Reopened with upload on, the screen checks the permissions again and re-saves the cutoff.
        app.idle()
        settings.onlyNew.performClick()
        // The hint starts with "Only media from" only once only-new is on; its exact text is kept
        // to compare after reopening.
        app.until("the cutoff date shown") { settings.cutoff.startsWith("Only media from") }
        val cutoff = settings.cutoff
        app.idle()
        app.contentNav.popBackStack()
        settings = openBackupSettings()
        app.until("only new kept on with its cutoff") { settings.onlyNew.isChecked && settings.cutoff == cutoff }
        settings.upload.performClick()
        app.idle()
        // Another option changed with upload off leaves upload off.
        settings.requireView().findViewById<SwitchCompat>(R.id.switchVideos)!!.performClick()
        app.idle()
        // Read right after idling: saving another option with upload off must not flip upload back
        // on.
        assertFalse(settings.upload.isChecked)
        app.contentNav.popBackStack()
        settings = openBackupSettings()
        app.idle()
        app.until("upload kept off") { !settings.upload.isChecked }
    }
}
