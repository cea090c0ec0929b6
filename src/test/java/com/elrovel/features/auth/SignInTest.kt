/*
 * Drives sign-in in the whole app under Robolectric against the stub server: a normal sign-in and
 * a restart, a refused code, a forged state, tokens the server revokes, and web view load errors.
 * The two refused-redirect tests share showsErrorOverSignIn, which waits for the error dialog and
 * checks both its text and the screen beneath it.
 */
package com.elrovel.features.auth

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebViewClient
import android.widget.TextView
import com.elrovel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.elrovel.testing.RunningApp
import com.elrovel.testing.list
import com.elrovel.testing.openMore
import com.elrovel.testing.rows
import com.elrovel.testing.tapRow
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
        // Destroying the activity and opening a new one shows the kept session is used instead of
        // asking to sign in again.
        app.controller.pause().stop().destroy()
        app.open()
        app.until("main screen after restart") { app.navController.currentDestination?.id == R.id.mainFragment }
    }

    @Test
    fun aRefusedCodeShowsTheErrorDialogAndStaysOnSignIn() {
        app.start()
        // Rebuilds the redirect from the authorization URL's own redirect_uri and state, so only
        // the code is wrong and the server's invalid_grant is what surfaces.
        app.followSignInRedirect { Uri.parse(Uri.parse(it).getQueryParameter("redirect_uri") + "?code=wrong&state=" + Uri.parse(it).getQueryParameter("state")) }
        showsErrorOverSignIn("invalid_grant")
    }

    /** An error dialog naming [cause] stands over the sign-in screen. */
    private fun showsErrorOverSignIn(cause: String) {
        app.until("error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.contains(cause))
        // The dialog is its own back stack destination, so sign-in sits one entry below it instead
        // of being current.
        assertEquals(R.id.loginFragment, app.navController.previousBackStackEntry?.destination?.id)
    }

    @Test
    fun aCodeIssuedForAnotherSignInsStateIsRefused() {
        app.start()
        // Every occurrence of the state value in the URL becomes "forged" before the server
        // authorizes it, so the code is genuine but the state returned differs.
        app.followSignInRedirect { app.authorizeRedirect(it.replace(Uri.parse(it).getQueryParameter("state")!!, "forged")) }
        showsErrorOverSignIn("state mismatch")
    }

    @Test
    fun aTokenTheServerRefusesEndsTheSession() {
        app.start().signIn()
        app.server.revokeTokens()
        // The session's end and the auth error dialog race: the dialog may stand over the sign-in screen.
        val signedOut = {
            R.id.loginFragment in listOf(app.navController.currentDestination?.id, app.navController.previousBackStackEntry?.destination?.id)
        }
        app.openMore()
        // More's own requests may end the session before its Settings row is there to tap.
        app.until("Settings row or sign-in screen") { signedOut() || app.rows(app.list()).any { (_, t) -> t.any { it.contains("Settings") } } }
        // Settings is tapped only while the session still lives; after sign-out there is no
        // Settings row to find.
        if (!signedOut()) app.tapRow({ app.list() }, "Settings")
        app.until("sign-in screen", signedOut)
    }

    @Test
    fun aPartOfThePageThatFailsShowsNoErrorAndThePageItselfDoes() {
        app.start()
        val webView = app.signInWebView()
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        val page = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // Reports a host lookup failure either for the page itself or for a favicon request on the
        // same host, the mainFrame flag telling the client which.
        fun fail(mainFrame: Boolean) = shadowOf(webView).webViewClient.onReceivedError(webView,
            app.webRequest(if (mainFrame) page else page.buildUpon().path("favicon.ico").clearQuery().build(), mainFrame), error)
        fail(mainFrame = false)
        app.idle()
        // A failed subresource must leave no dialog; only the main-frame failure below opens one.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        fail(mainFrame = true)
        app.until("error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
