package com.elrovel.app

import com.elrovel.R
import com.elrovel.testing.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android would (ElrovelApp, its initializers, then MainActivity) against the
 * stub server, and writes a screenshot of the first screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun startWithoutStoredUserShowsLogin() {
        app.start()
        assertEquals(R.id.loginFragment, app.navController.currentDestination?.id)
        app.screenshot("start.png")
    }
}
