package com.elrovel.testing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The rows a screen's list shows now, each with the texts of its TextViews. */
fun RunningApp.rows(list: RecyclerView): List<Pair<View, List<String>>> =
    (0 until list.childCount).map { i -> list.getChildAt(i).let { it to texts(it) } }

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Waits for a row of [list] showing [text], scrolling down to it, and taps it. */
fun RunningApp.tapRow(list: () -> RecyclerView, text: String) {
    until("row $text") { rows(list()).any { (_, t) -> t.any { it.contains(text) } } || list().scrollBy(0, 100) == Unit && false }
    rows(list()).first { (_, t) -> t.any { it.contains(text) } }.first.performClick()
}

/** The list of the screen shown in the main screen's content host. */
fun RunningApp.list(): RecyclerView = content.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

/** The fragment shown by the main screen's content host. */
val RunningApp.content: androidx.fragment.app.Fragment
    get() = screen.childFragmentManager.findFragmentById(R.id.contentFragment)!!.childFragmentManager.primaryNavigationFragment!!

val RunningApp.contentDestination: Int?
    get() = contentNav.currentDestination?.id

/** Signs in, then opens More from the bottom navigation and Settings from its list. */
fun RunningApp.openSettings(): RunningApp {
    start().signIn()
    openMore()
    tapRow({ list() }, "Settings")
    until("settings screen") { contentDestination == R.id.settingsFragment }
    return this
}

/** Opens More from the main screen's bottom navigation. */
fun RunningApp.openMore() {
    screen.requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.moreFragment
    until("more screen") { contentDestination == R.id.moreFragment }
}

/** Waits for an alert dialog and presses its positive button. */
fun RunningApp.confirmDialog() {
    until("dialog") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
    (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}
