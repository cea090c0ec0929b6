package com.elrovel.features.auth

import com.elrovel.R
import com.elrovel.testing.RunningApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignInTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun signInOpensMainScreenAndTheSessionOutlivesARestart() {
        app.start().signIn()
        app.screenshot("main.png")
        app.controller.pause().stop().destroy()
        app.open()
        app.until("main screen after restart") { app.navController.currentDestination?.id == R.id.mainFragment }
    }
}
