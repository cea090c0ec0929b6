package com.elrovel.features.more.settings

import com.elrovel.R
import com.elrovel.testing.RunningApp
import com.elrovel.testing.confirmDialog
import com.elrovel.testing.list
import com.elrovel.testing.openSettings
import com.elrovel.testing.rows
import com.elrovel.testing.tapRow
import org.junit.After
import android.text.format.Formatter
import org.junit.Assert.assertEquals
import java.nio.file.Files
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    private fun size(bytes: Long) = Formatter.formatFileSize(app.activity, bytes)

    @Test
    fun settingsShowTheAccountAndStorageTheServerGave() {
        app.openSettings()
        app.until("account and storage rows") { app.rows(app.list()).map { it.second }.let { listOf("Test User", "user") in it && it.any { row -> "Used" in row } } }
        app.screenshot("settings.png")
        val used = Files.walk(app.root).use { files -> files.filter(Files::isRegularFile).mapToLong(Files::size).sum() }
        val storage = app.rows(app.list()).map { it.second }.first { "Used" in it }
        assertEquals(listOf("Available", size(10L shl 30), "Used", size(used)), storage)
    }

    @Test
    fun logoutFromSettingsReturnsToSignInAndTheSessionIsGone() {
        app.openSettings()
        app.tapRow({ app.list() }, "Log out")
        app.confirmDialog()
        app.until("sign-in screen") { app.navController.currentDestination?.id == R.id.loginFragment }
        app.controller.pause().stop().destroy()
        app.open()
        app.until("sign-in screen after restart") { app.navController.currentDestination?.id == R.id.loginFragment }
    }
}
