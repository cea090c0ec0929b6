package com.elrovel.testing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import androidx.test.core.app.ApplicationProvider
import com.elrovel.R
import com.elrovel.app.ElrovelApp
import com.elrovel.app.initializers.AeadInitializer
import com.elrovel.app.initializers.DependencyGraphInitializer
import com.elrovel.app.initializers.ElrovelWorkManagerInitializer
import com.elrovel.app.initializers.ThreadExceptionHandlerInitializer
import com.elrovel.app.initializers.ThreeTenInitilializer
import com.elrovel.app.initializers.TimberInitializer
import com.elrovel.features.auth.data.remote.IdentityServer
import com.elrovel.features.main.view.activity.MainActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/**
 * The app as Android starts it (ElrovelApp, its androidx.startup initializers, MainActivity),
 * pointed at a StubServer over [root]. Tests drive it through its screens.
 */
class RunningApp(val root: Path = Files.createTempDirectory("cloud")) {
    val server = StubServer(root, 0)
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun start(): RunningApp {
        forgetEarlierApps()
        server.start()
        System.setProperty(IdentityServer.PROPERTY, server.identityUrl())
        val app = ApplicationProvider.getApplicationContext<ElrovelApp>()
        val initializer = AppInitializer.getInstance(app)
        listOf(
            TimberInitializer::class.java, AeadInitializer::class.java, DependencyGraphInitializer::class.java,
            ThreeTenInitilializer::class.java, ThreadExceptionHandlerInitializer::class.java,
            ElrovelWorkManagerInitializer::class.java,
        ).forEach {
            @Suppress("UNCHECKED_CAST")
            initializer.initializeComponent(it as Class<out Initializer<Any>>)
        }
        // The app's crash handler ends the process; here an uncaught exception fails the test.
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> crashes += "$thread: ${error.stackTraceToString()}" }
        return open()
    }

    private val crashes = mutableListOf<String>()

    /**
     * A JVM runs many tests, and a few process-wide singletons of the app (its preferences
     * DataStore, Glide) would still hold an earlier test's app: its files and its server.
     */
    private fun forgetEarlierApps() {
        val delegate = Class.forName("core.AppModuleKt").getDeclaredField("dataStore\$delegate")
            .apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        com.bumptech.glide.Glide.tearDown()
    }

    /** Opens (again) the main activity and lets it settle. */
    fun open(): RunningApp {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return this
    }

    fun stop() {
        StubServer.slowChunkMillis = 0
        server.stop()
        System.clearProperty(IdentityServer.PROPERTY)
        if (crashes.isNotEmpty()) throw AssertionError("uncaught exceptions:\n" + crashes.joinToString("\n"))
    }

    /** Runs the main looper while background work (network, stores) comes back to it. */
    fun idle(rounds: Int = 30) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }

    /** Idles until [done] holds, or fails after about thirty seconds. */
    fun until(what: String, done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            idle(1)
        }
        File(activity.filesDir, "logs").listFiles()?.forEach { println(it.readText().takeLast(6000)) }
        throw AssertionError("timed out waiting for $what")
    }

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navigation_host_fragment) as NavHostFragment).navController

    /** The fragment shown by the activity's host. */
    val screen: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navigation_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Signs in as the sign-in screen does: the identity server's authorize page answers with a
     * redirect carrying a code, which the screen's WebView client receives.
     */
    fun signIn() {
        followSignInRedirect(::authorizeRedirect)
        until("main screen") { navController.currentDestination?.id == R.id.mainFragment }
    }

    /** The redirect, carrying a code, that the identity server answers [authorizeUrl] with. */
    fun authorizeRedirect(authorizeUrl: String): Uri {
        val connection = URL(authorizeUrl).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return Uri.parse(connection.getHeaderField("Location")).also { connection.disconnect() }
    }

    /** Hands the sign-in screen's WebView client the redirect [redirect] makes of the authorize URL it loaded. */
    fun followSignInRedirect(redirect: (authorizeUrl: String) -> Uri) {
        val webView = signInWebView()
        val request = webRequest(redirect(shadowOf(webView).lastLoadedUrl), mainFrame = true, redirect = true)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    /** The sign-in screen's WebView, once it has loaded the authorize URL. */
    fun signInWebView(): WebView {
        until("sign-in screen") { navController.currentDestination?.id == R.id.loginFragment }
        val webView = screen.requireView().requireViewById<WebView>(R.id.webView)
        until("authorize url") { shadowOf(webView).lastLoadedUrl != null }
        return webView
    }

    /** A GET request of [url] as a WebView hands it to its client. */
    fun webRequest(url: Uri, mainFrame: Boolean, redirect: Boolean = false) = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = redirect
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun screenshot(name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens", name)
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
