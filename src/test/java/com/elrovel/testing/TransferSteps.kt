package com.elrovel.testing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.files.view.FilesFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File

/** Steps of the upload and download tests: the Files screen, its menu, and system results. */

/** The Files screen shown inside the main screen (or the activity's host). */
val RunningApp.files: FilesFragment?
    get() {
        val main = screen
        val inner = main.childFragmentManager.findFragmentById(R.id.contentFragment) as? NavHostFragment
        return (inner?.childFragmentManager?.primaryNavigationFragment ?: main) as? FilesFragment
    }

fun View.findText(text: String): View? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/**
 * Like [RunningApp.until], but lets the clock run as on a device (100 ms a round), so that
 * toolbar transitions and other animations end before the next screen change.
 */
fun RunningApp.wait(what: String, done: () -> Boolean) {
    repeat(300) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }
    until(what, done)
}

/** The Files screen once it shows a folder (a single root folder opens by itself). */
fun RunningApp.inFolder(): FilesFragment {
    wait("a folder opened") { files?.viewModel?.currentFolderId != null }
    return files!!
}

/** Opens the folder [name] from the Files list by clicking its row. */
fun RunningApp.openFolder(name: String): FilesFragment {
    until("row $name") { files?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findText(name) != null }
    var row: View = files!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.findText(name)!!
    while (row.parent !is RecyclerView) row = row.parent as View
    row.performClick()
    until("folder $name opened") { files?.viewModel?.currentFolderId != null }
    return files!!
}

fun RunningApp.menu(id: Int) {
    files!!.onOptionsItemSelected(RoboMenuItem(id))
}

/** Answers the next activity started for a result (picker, camera) as Android does. */
fun RunningApp.answer(what: String, data: Intent?, result: Int = Activity.RESULT_OK, before: (Intent) -> Unit = {}): Intent {
    lateinit var started: Intent
    wait(what) { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val request = shadowOf(activity).nextStartedActivityForResult
    started = request.intent
    before(started)
    shadowOf(activity).receiveResult(request.intent, result, data)
    return started
}

fun RunningApp.grantMedia() = shadowOf(activity.application).grantPermissions(
    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.CAMERA,
)

/** A local file offered by a picker, as a file URI. */
fun RunningApp.localFile(name: String, text: String): Uri {
    val f = File(activity.cacheDir, "picked/$name")
    f.parentFile!!.mkdirs()
    f.writeText(text)
    return Uri.fromFile(f)
}
