/*
 * Robolectric tests of the Files screen's row actions and toolbar add menu, run against a stub
 * server whose storage is the app.root folder. start lays out the server's Files and Photos
 * folders, signs in and opens Files. row finds a row by its shown name among the laid-out children
 * of the current FilesFragment. rowAction, menu and dialog drive the popup, the toolbar and the
 * AlertDialog that follows. Each step is followed by idling or by polling until a condition holds.
 * Results are checked on disk, in the list, in started intents, on the clipboard or in the
 * navigation destination. viewers registers an app on the package manager so view and picker
 * intents resolve.
 */
package com.elrovel.features.files

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elrovel.R
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.testing.RunningApp
import files.adapter.FileAdapter
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The row actions and add menu of the Files screen, run against the stub server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileActionsTest {
    private val app = RunningApp()
    /**
     * The server-side Files folder; the getter resolves app.root again each time it is read.
     */
    private val home get() = app.root.resolve("Files")

    @After
    fun stop() = app.stop()

    /** FileProvider keeps the roots it resolved in a static cache, which outlives each test's app folders. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The nav controller of the screen's contentFragment host; the cast throws if that host is
     * absent.
     */
    private val content: NavController
        get() = (app.screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment).navController

    /**
     * Uses the last resumed FilesFragment, so after opening a folder the newest list is searched.
     * It is null while none is resumed, which makes row return null and keeps until polling.
     */
    private val files: FilesFragment?
        get() = (app.screen.childFragmentManager.findFragmentById(R.id.contentFragment) as? NavHostFragment)
            ?.childFragmentManager?.fragments?.lastOrNull { it is FilesFragment && it.isResumed } as FilesFragment?

    /**
     * Signs in with the root folders Files and Photos, Files holding [names] (a trailing "/" makes
     * a folder), and opens Files from the root folder list.
     */
    private fun start(vararg names: String) {
        // Photos makes two root folders, so the root list stays shown rather than opening Files by
        // itself as in aSingleRootFolderOpenedByItselfTakesTheDialogsAnswers.
        Files.createDirectories(app.root.resolve("Photos"))
        for (name in names) {
            val p = home.resolve(name.trimEnd('/'))
            // Each file gets the text "content of <name>", which the view and save-a-copy tests
            // read back; a folder entry is created empty.
            if (name.endsWith("/")) Files.createDirectories(p) else Files.createDirectories(p.parent).also { Files.writeString(p, "content of $name") }
        }
        app.start().signIn()
        app.until("the root folders") { row("Files") != null }
        row("Files")!!.performClick()
        // Waits on the first name only, trimmed of its slash, as the sign that the folder's list
        // has loaded.
        app.until("the files of Files") { row(names.first().trimEnd('/')) != null }
    }

    private fun row(name: String): View? {
        val list = files?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return null
        // Only laid-out children are searched, so a row scrolled out of view reads as null until
        // the list brings it in.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_name)?.text.toString() == name }
    }

    private fun rowAction(name: String, action: Int) {
        row(name)!!.findViewById<View>(R.id.image_more)!!.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the item; findItem fails the test if the row's
        // menu lacks that action.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(action)!!)
        app.idle()
    }

    private fun menu(id: Int) {
        app.screen.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
        app.idle()
    }

    /** The dialog shown last, once it is showing (and its title starts with [title]). */
    private fun dialog(title: String = ""): AlertDialog {
        // Polls the latest dialog until it is a showing AlertDialog whose title starts with title;
        // the empty default matches any title.
        app.until("a dialog $title") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(R.id.alertTitle)?.text.toString().startsWith(title)
        }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.input(text: String) = findViewById<EditText>(R.id.edit)!!.setText(text)

    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        app.idle()
    }

    @Test
    fun createsAFolderAndKeepsOkDisabledForAnEmptyName() {
        start("notes.txt")
        menu(R.id.menuAddFolder)
        val dialog = dialog()
        // OK starts disabled while the name field is still empty.
        assertFalse(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled)
        dialog.input("Reports")
        dialog.press(Dialog.BUTTON_POSITIVE)
        app.until("the new folder on the server") { Files.isDirectory(home.resolve("Reports")) }
        app.until("the new folder in the list") { row("Reports") != null }
    }

    @Test
    fun createsAWordFileAndOpensItAsAnOfficeFile() {
        start("notes.txt")
        menu(R.id.menuAddWord)
        dialog().apply { input("Plan") }.press(Dialog.BUTTON_POSITIVE)
        // The typed name Plan must come out on the server as Plan.docx.
        app.until("the new document on the server") { Files.isRegularFile(home.resolve("Plan.docx")) }
        // No Office app on the device: the screen offers to install it.
        app.until("the install offer") { content.currentDestination?.id == R.id.messageDialogFragment }
    }

    @Test
    fun renamesWithTheCursorBeforeTheExtensionAndScrollsToTheRenamedFile() {
        // 41 files: notes.txt plus p00.txt to p39.txt. zz.txt sorts after all of them, so row
        // finds it only once the list has it laid out.
        start("notes.txt", *Array(40) { "p%02d.txt".format(it) })
        rowAction("notes.txt", R.id.action_rename)
        val dialog = dialog()
        val edit = dialog.findViewById<EditText>(R.id.edit)!!
        assertEquals("notes.txt", edit.text.toString())
        // 5 is the length of "notes", so the cursor sits just before ".txt".
        assertEquals(5, edit.selectionStart)
        dialog.input("zz.txt")
        dialog.press(Dialog.BUTTON_POSITIVE)
        app.until("the renamed file on the server") { Files.exists(home.resolve("zz.txt")) && !Files.exists(home.resolve("notes.txt")) }
        // The server keeps the file's id, so the list finds it under its new name and scrolls to it.
        app.until("the renamed file listed") { row("zz.txt") != null }
        // No error message dialog may follow the rename.
        assertTrue(content.currentDestination?.id != R.id.messageDialogFragment)
    }

    @Test
    fun aFileRenamedInPlaceKeepsItsRow() {
        start("notes.txt")
        val before = row("notes.txt")
        rowAction("notes.txt", R.id.action_rename)
        dialog().apply { input("plan.txt") }.press(Dialog.BUTTON_POSITIVE)
        app.until("the renamed file listed") { row("plan.txt") != null }
        // The very same View object now shows the new name.
        assertTrue(before === row("plan.txt"))
    }

    @Test
    fun deletesOnlyAfterConfirming() {
        start("notes.txt")
        rowAction("notes.txt", R.id.action_delete)
        // Cancelling the confirmation must keep the file on the server.
        dialog().press(Dialog.BUTTON_NEGATIVE)
        app.idle()
        assertTrue(Files.exists(home.resolve("notes.txt")))
        rowAction("notes.txt", R.id.action_delete)
        dialog().press(Dialog.BUTTON_POSITIVE)
        app.until("the file gone from the server") { !Files.exists(home.resolve("notes.txt")) }
        app.until("the file gone from the list") { row("notes.txt") == null }
    }

    @Test
    fun aSingleRootFolderOpenedByItselfTakesTheDialogsAnswers() {
        // Photos and Files start as two root folders, so the root list is shown first.
        Files.createDirectories(app.root.resolve("Photos"))
        Files.createDirectories(home)
        Files.writeString(home.resolve("notes.txt"), "x")
        app.start().signIn()
        app.until("the root folders") { row("Photos") != null }
        // One root folder left: the refreshed list opens it by itself.
        Files.delete(app.root.resolve("Photos"))
        menu(R.id.menuRefresh)
        app.until("the files of the only root folder") { row("notes.txt") != null }
        menu(R.id.menuAddFolder)
        // The add-folder answer must go to the folder that opened by itself, creating Reports
        // inside Files.
        dialog().apply { input("Reports") }.press(Dialog.BUTTON_POSITIVE)
        app.until("the new folder on the server") { Files.isDirectory(home.resolve("Reports")) }
    }

    @Test
    fun opensAFolder() {
        // "Docs/" makes the folder and "Docs/inner.txt" a file inside it; start waits on the Docs
        // row.
        start("Docs/", "Docs/inner.txt")
        row("Docs")!!.performClick()
        app.until("the folder's files") { row("inner.txt") != null }
    }

    @Test
    fun opensAnImageInTheSliderAndAVideoInThePlayer() {
        start("photo.jpg", "clip.mp4")
        // Replaces the text start wrote with a 400×300 PNG, so the slider has a 4:3 bitmap to
        // show.
        home.resolve("photo.jpg").toFile().outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        row("photo.jpg")!!.performClick()
        app.until("the slider") { app.navController.currentDestination?.id == R.id.sliderFragment }
        // The slider pages through the folder's media, on the photo, showing its content (4:3), not the square thumbnail.
        val pager = { app.screen.view?.findViewById<ViewPager2>(R.id.viewPager) }
        // The bitmap in the ImageView of the pager's current page, reached through the
        // ViewPager2's inner RecyclerView.
        fun shown() = ((pager()?.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(pager()!!.currentItem)?.itemView
            ?.findViewById<ImageView>(R.id.image)?.drawable as? BitmapDrawable)?.bitmap
        // Passes when the current page's item is photo.jpg and its bitmap is at least 400 wide and
        // 4:3. For 400×300, 400*3 = 1200 = 300*4, while any square bitmap fails.
        app.until("the photo's content in the slider") {
            (pager()?.adapter as? FileAdapter)?.snapshot()?.getOrNull(pager()!!.currentItem)?.name == "photo.jpg" &&
                shown()?.let { it.width >= 400 && it.width * 3 == it.height * 4 } == true
        }
        app.navController.popBackStack()
        app.until("the list again") { row("clip.mp4") != null }
        row("clip.mp4")!!.performClick()
        app.until("the player") { app.navController.currentDestination?.id == R.id.videoPlayerFragment }
    }

    @Test
    fun opensATextFileThroughADownloadAndAViewIntent() {
        start("notes.txt")
        // Registers an app for text/plain ACTION_VIEW, so the intent the row opens can resolve.
        viewers("text/plain", Intent.ACTION_VIEW)
        row("notes.txt")!!.performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one seen is kept in
        // started across polls.
        app.until("a VIEW intent") { (started ?: shadowOf(app.activity).nextStartedActivity).also { started = it }?.action == Intent.ACTION_VIEW }
        val uri = started!!.data!!
        // The file is handed over as a content URI, and reading it through the resolver must give
        // the server's text.
        assertEquals("content", uri.scheme)
        assertEquals("content of notes.txt", app.activity.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun savesACopyToThePickedDocument() {
        start("notes.txt")
        viewers("text/plain", Intent.ACTION_CREATE_DOCUMENT)
        rowAction("notes.txt", R.id.action_download)
        var started: Intent? = null
        app.until("the document picker") { (started ?: shadowOf(app.activity).nextStartedActivity).also { started = it }?.action == Intent.ACTION_CREATE_DOCUMENT }
        // Dismissed: no progress overlay stays over the screen.
        shadowOf(app.activity).receiveResult(started!!, Activity.RESULT_CANCELED, null)
        app.idle()
        // progressSource must read false, so no progress overlay is left over the screen.
        assertFalse(app.activity.progressSource.value)
        rowAction("notes.txt", R.id.action_download)
        started = null
        app.until("the document picker again") { (started ?: shadowOf(app.activity).nextStartedActivity).also { started = it }?.action == Intent.ACTION_CREATE_DOCUMENT }
        val target = File.createTempFile("copy", ".txt")
        // A file URI to a temp file is returned as the picked document; the copy written there
        // must hold the server's content.
        shadowOf(app.activity).receiveResult(started!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        app.until("the copy written") { target.readText() == "content of notes.txt" }
    }

    @Test
    fun marksAndUnmarksAFavorite() {
        start("notes.txt")
        rowAction("notes.txt", R.id.action_favorite)
        app.until("the favorite mark from the server") { row("notes.txt")?.findViewById<View>(R.id.image_view_favorite)?.visibility == View.VISIBLE }
        rowAction("notes.txt", R.id.action_remove_favorite)
        app.until("the favorite mark gone") { row("notes.txt")?.findViewById<View>(R.id.image_view_favorite)?.visibility != View.VISIBLE }
    }

    @Test
    fun opensAWordFileInTheOfficeAppOrOffersTheStorePage() {
        start("Plan.docx")
        row("Plan.docx")!!.performClick()
        // With no matching app installed, opening the document offers an install. Pressing OK must
        // start a page whose address names the Word package.
        dialog("Install").press(Dialog.BUTTON_POSITIVE)
        app.until("the store page") { shadowOf(app.activity).nextStartedActivity?.data.toString().contains("com.microsoft.office.word") }
        // Installing that package on the package manager makes the second tap open the document
        // through it.
        shadowOf(app.activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.microsoft.office.word"
            applicationInfo = ApplicationInfo().apply { packageName = "com.microsoft.office.word"; enabled = true }
        })
        row("Plan.docx")!!.performClick()
        app.until("the document's Office address") {
            // The started address must have a path under /office/ and the query edit=true.
            shadowOf(app.activity).nextStartedActivity?.data?.let { it.path!!.startsWith("/office/") && it.getQueryParameter("edit") == "true" } == true
        }
    }

    @Test
    fun showsTheServersRefusalOfANameInUse() {
        start("Reports/")
        menu(R.id.menuAddFolder)
        // Reports already exists on the server, so creating it again must bring the server's
        // refusal into a message dialog saying "already exists".
        dialog().apply { input("Reports") }.press(Dialog.BUTTON_POSITIVE)
        app.until("the error dialog") { content.currentDestination?.id == R.id.messageDialogFragment }
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.contains("already exists"))
    }

    @Test
    fun createsCopiesAndRemovesAPublicLinkFromARow() {
        start("notes.txt")
        rowAction("notes.txt", R.id.action_share)
        app.until("the share screen") { content.currentDestination?.id == R.id.share_screen }
        // The share screen is the primary navigation fragment of the content host, and its options
        // menu is driven directly.
        val share = (app.screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        app.until("the share settings") { share.isResumed }
        // Saving the share settings creates the public link, which the row then marks.
        share.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        app.until("the link's mark from the server") { row("notes.txt")?.findViewById<View>(R.id.image_view_shared)?.visibility == View.VISIBLE }
        rowAction("notes.txt", R.id.action_copy)
        val clipboard = app.activity.getSystemService(ClipboardManager::class.java)!!
        // The copied link must be an http address.
        app.until("the link on the clipboard") { clipboard.primaryClip?.getItemAt(0)?.text?.startsWith("http") == true }
        rowAction("notes.txt", R.id.action_stop_share)
        // Removing the link takes a confirmation.
        dialog().press(Dialog.BUTTON_POSITIVE)
        app.until("the link's mark gone") { row("notes.txt")?.findViewById<View>(R.id.image_view_shared)?.visibility != View.VISIBLE }
    }

    /** An app on the device that takes [action] for [type]. */
    private fun viewers(type: String, action: String) {
        val component = ComponentName("org.viewer", "org.viewer.Main")
        val pm = shadowOf(app.activity.packageManager)
        pm.addActivityIfNotPresent(component)
        // Both DEFAULT and OPENABLE are listed. An intent matches only when each of its categories
        // is in the filter, so intents with OPENABLE, which ACTION_CREATE_DOCUMENT requests
        // usually carry, resolve as well as those without it.
        pm.addIntentFilterForActivity(component, IntentFilter(action).apply { addDataType(type); addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE) })
    }
}
