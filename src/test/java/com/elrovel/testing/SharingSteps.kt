package com.elrovel.testing

import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.share.view.ShareFragment
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The controller of the main screen's content (bottom navigation destinations). */
val RunningApp.contentNav: NavController
    get() = (screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment).navController

/** A view of the fragment's layout. */
fun <T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

/** Taps a bottom navigation item. */
fun RunningApp.tab(id: Int) {
    screen.requireView().findViewById<View>(id)!!.performClick()
    until("tab shown") { contentNav.currentDestination?.id == id && shown() }
}

/** Whether the content shows its current destination's fragment, with its view. */
fun RunningApp.shown(): Boolean {
    val destination = contentNav.currentDestination as? FragmentNavigator.Destination ?: return false
    return content.javaClass.name == destination.className && content.view != null
}

/** The server's id of a path below [RunningApp.root], as the stub server makes it. */
fun itemId(rel: String): String = Base64.getUrlEncoder().withoutPadding().encodeToString(rel.toByteArray())

/** Calls the stub server's API as another client of the same user (signed in through the identity stand-in). */
fun RunningApp.api(method: String, path: String, body: String? = null): String {
    val code = authorizeRedirect(server.identityUrl() + "core/connect/authorize?redirect_uri=test%3A%2Fcb").getQueryParameter("code")
    val token = (URL(server.identityUrl() + "core/connect/token").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.write("grant_type=authorization_code&code=$code".toByteArray())
        Regex("\"access_token\":\"([^\"]+)\"").find(inputStream.reader().readText())!!.groupValues[1]
    }
    return (URL(server.apiUrl() + path).openConnection() as HttpURLConnection).run {
        requestMethod = method
        setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.write(body.toByteArray())
        }
        inputStream.reader().readText()
    }
}

/** The rows a list shows, once the next frame has laid it out. */
fun RunningApp.rowCount(list: RecyclerView): Int {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    return list.childCount
}

/** The texts of a list's rows (each row's TextView with [textId]). */
fun RecyclerView.texts(textId: Int): List<String> =
    (0 until childCount).map { getChildAt(it).findViewById<TextView>(textId)!!.text.toString() }

/** Taps the row of a list whose [textId] view shows [text]. */
fun RunningApp.tapRow(list: RecyclerView, textId: Int, text: String) {
    until("a row \"$text\"") { rowCount(list) > 0 && list.texts(textId).contains(text) }
    list.getChildAt(list.texts(textId).indexOf(text)).performClick()
}

/** Opens an entry of the More tab. */
fun RunningApp.openFromMore(title: Int) {
    tab(R.id.moreFragment)
    tapRow(content.find(R.id.recyclerView), R.id.title, activity.getString(title))
    until("screen opened from More") { contentNav.currentDestination?.id != R.id.moreFragment && shown() }
}

/** The share screen, once opened (in the main screen's content or over it). */
fun RunningApp.shareScreen(): ShareFragment {
    fun find() = (activity.supportFragmentManager.fragments + screen.childFragmentManager.fragments)
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ShareFragment>().firstOrNull { it.view != null }
    until("the share screen") { find() != null }
    return find()!!
}

/** Opens a row's menu with its [button] (again, while the entry is not offered yet) and picks [itemId]. */
fun RunningApp.pickFromRowMenu(row: () -> View, button: Int, itemId: Int) {
    until("menu entry offered") {
        row().findViewById<View>(button)!!.performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.findItem(itemId) != null
    }
    pickFromPopup(itemId)
}

/** Picks [itemId] in the popup menu shown last. */
fun pickFromPopup(itemId: Int) {
    val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
}
