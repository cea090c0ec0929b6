/*
 * Checks that the main screen's error banner, gone while connected, becomes visible with the
 * no_connection text once the network is lost. The active network is taken before the
 * ConnectivityManager shadow's active network info is cleared. onLost is then delivered with that
 * network to every registered network callback.
 */
package com.elrovel.features.main

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.elrovel.R
import com.elrovel.testing.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfflineBannerTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun theOfflineBannerShowsWhenTheNetworkIsGone() {
        app.start().signIn()
        val banner = app.screen.requireView().findViewById<TextView>(R.id.textViewError)!!
        val connectivity = app.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        assertEquals(View.GONE, banner.visibility)
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        app.until("offline banner") { banner.visibility == View.VISIBLE }
        assertEquals(app.activity.getString(R.string.no_connection), banner.text.toString())
    }
}
