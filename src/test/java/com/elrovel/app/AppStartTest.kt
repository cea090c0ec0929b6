package com.elrovel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import androidx.test.core.app.ApplicationProvider
import com.elrovel.R
import com.elrovel.app.initializers.AeadInitializer
import com.elrovel.app.initializers.DependencyGraphInitializer
import com.elrovel.app.initializers.ElrovelWorkManagerInitializer
import com.elrovel.app.initializers.ThreadExceptionHandlerInitializer
import com.elrovel.app.initializers.ThreeTenInitilializer
import com.elrovel.app.initializers.TimberInitializer
import com.elrovel.features.auth.data.remote.IdentityServer
import com.elrovel.features.main.view.activity.MainActivity
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * Starts the app as Android would (ElrovelApp, its initializers, then MainActivity) against the
 * stub server, and writes a screenshot of the first screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer(Files.createTempDirectory("cloud"), 0)
        server.start()
        System.setProperty(IdentityServer.PROPERTY, server.identityUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(IdentityServer.PROPERTY)
    }

    @Test
    fun startWithoutStoredUserShowsLogin() {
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

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

        val host = activity.supportFragmentManager.findFragmentById(R.id.navigation_host_fragment) as NavHostFragment
        assertEquals(R.id.loginFragment, host.navController.currentDestination?.id)
        screenshot(activity, "start.png")
    }

    private fun screenshot(activity: MainActivity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens", name)
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
