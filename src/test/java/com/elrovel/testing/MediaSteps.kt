package com.elrovel.testing

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.elrovel.R
import java.nio.file.Files
import java.nio.file.attribute.FileTime
import java.time.Instant

/** The host inside the main screen (bottom navigation destinations). */
val RunningApp.mainHost: NavHostFragment
    get() = screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment

/** The fragment shown inside the main screen, or null while none is. */
val RunningApp.mainScreen: Fragment?
    get() = runCatching { mainHost.childFragmentManager.primaryNavigationFragment }.getOrNull()

/** A small file on the server's disk at [rel], last changed at [date] (ISO instant). */
fun RunningApp.seed(rel: String, date: String, bytes: ByteArray = byteArrayOf(1, 2, 3)) {
    val p = root.resolve(rel)
    Files.createDirectories(p.parent)
    Files.write(p, bytes)
    Files.setLastModifiedTime(p, FileTime.from(Instant.parse(date)))
}

/** Taps the list row that shows [text], as a user does. */
fun RunningApp.tapRow(text: String) {
    fun find(v: android.view.View): android.view.View? = when {
        v is android.widget.TextView && v.text.toString() == text && v.isShown -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    until("row $text") { find(activity.window.decorView) != null }
    var row = find(activity.window.decorView)!!
    while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
    row.performClick()
}
