/*
 * Drives the Files tab of a signed-in app under Robolectric and checks what its list shows. Each
 * test writes folders and files under app.root, starts the app, and reads the list back through
 * names(). names() forces a layout first, so rows bound since the last frame are counted. Taps,
 * toolbar picks and search typing go through open, menu and type. Every expectation waits in
 * app.until, whose check is run again until it holds.
 */
package com.elrovel.features.files

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.testing.RunningApp
import stubs.server.StubServer
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilesTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    /** The main screen's own host, which holds the Files tab. */
    private val host get() = app.screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment

    /**
     * The cast throws ClassCastException when another fragment is the host's primary navigation
     * fragment.
     */
    private val files: FilesFragment get() = host.childFragmentManager.primaryNavigationFragment as FilesFragment

    /** The names the list shows, top to bottom. */
    private fun names(): List<String> {
        val root = app.activity.window.decorView
        // Measuring and laying out the window at its current size makes the RecyclerView attach
        // the rows its adapter has bound since the last pass; without it, childCount can lag
        // behind the data. Only laid-out children are read, so rows scrolled out of view are
        // absent, and mapNotNull drops any child without a text_name view.
        root.measure(exactly(root.width), exactly(root.height))
        root.layout(root.left, root.top, root.right, root.bottom)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_name)?.text?.toString() }
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * requireView throws IllegalStateException while the Files fragment has no view.
     */
    private val list get() = files.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

    /** Taps the row showing [name]. */
    private fun open(name: String) {
        // Lays the list out first so the row sought is a child; first throws
        // NoSuchElementException when no shown row carries exactly that name.
        names()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_name)?.text?.toString() == name }.performClick()
    }

    /** Picks an item of the toolbar's menu, as a tap on it does. */
    private fun menu(id: Int) {
        // performIdentifierAction runs the menu's handling for that item id without showing the
        // menu.
        app.screen.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
    }

    /** Types into the search field, then lets the search delay pass. */
    private fun type(text: String) {
        files.requireView().findViewById<EditText>(R.id.search_edit_text)!!.setText(text)
        // Advances the main looper's clock by 400 ms and runs every task posted with a delay up to
        // then, so a search delayed after the text change has fired before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private val hits get() = files.requireView().findViewById<TextView>(R.id.textViewSearchHits)!!

    /**
     * Documents holds the Reports subfolder, a 300-byte b-notes.txt and a 10-byte a-plan.txt;
     * Reports holds a one-byte report-2024.txt; Shared stays empty. Size order is then the reverse
     * of name order.
     */
    private fun seed() {
        Files.createDirectories(app.root.resolve("Documents/Reports"))
        Files.writeString(app.root.resolve("Documents/b-notes.txt"), "x".repeat(300))
        Files.writeString(app.root.resolve("Documents/a-plan.txt"), "x".repeat(10))
        Files.writeString(app.root.resolve("Documents/Reports/report-2024.txt"), "r")
        Files.createDirectories(app.root.resolve("Shared"))
    }

    @Test
    fun filesTabListsTheRootFolders() {
        seed()
        app.start().signIn()
        app.until("root folders") { names() == listOf("Documents", "Shared") }
        app.screenshot("files-root.png")
    }

    @Test
    fun openingAFolderListsItsItemsAndBackGoesUp() {
        seed()
        app.start().signIn()
        app.until("root folders") { names() == listOf("Documents", "Shared") }
        open("Documents")
        // The folder comes first, then the files by name.
        app.until("folder items") { names() == listOf("Reports", "a-plan.txt", "b-notes.txt") }
        open("Reports")
        app.until("subfolder items") { names() == listOf("report-2024.txt") }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.until("folder items again") { names() == listOf("Reports", "a-plan.txt", "b-notes.txt") }
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.until("root folders again") { names() == listOf("Documents", "Shared") }
    }

    @Test
    fun changingTheSortChangesTheOrder() {
        seed()
        app.start().signIn()
        app.until("root folders") { names().isNotEmpty() }
        open("Documents")
        app.until("by name") { names() == listOf("Reports", "a-plan.txt", "b-notes.txt") }
        menu(R.id.menuSortSizeDesc)
        // Largest first puts b-notes.txt (300 bytes) before a-plan.txt (10 bytes), while the
        // folder Reports stays on top.
        app.until("by size, largest first") { names() == listOf("Reports", "b-notes.txt", "a-plan.txt") }
    }

    @Test
    fun gridModeShowsTheSameItems() {
        seed()
        app.start().signIn()
        app.until("root folders") { names().isNotEmpty() }
        open("Documents")
        app.until("folder items") { names() == listOf("Reports", "a-plan.txt", "b-notes.txt") }
        menu(R.id.menuViewGrid)
        // Checks both the layout manager type and the same three names in the same order.
        app.until("grid") { list.layoutManager is GridLayoutManager && names() == listOf("Reports", "a-plan.txt", "b-notes.txt") }
        app.screenshot("files-grid.png")
    }

    @Test
    fun searchShowsTheMatchesAndTheirCountButNotForTwoCharacters() {
        seed()
        app.start().signIn()
        app.until("root folders") { names().isNotEmpty() }
        open("Documents")
        app.until("folder items") { names().size == 3 }
        menu(R.id.menuSearchTrue)
        // With two characters the three rows stay unchanged and the hit count is not visible, even
        // after the delay and idling.
        type("re")
        app.idle()
        assertEquals(listOf("Reports", "a-plan.txt", "b-notes.txt"), names())
        assertTrue(hits.visibility != View.VISIBLE)
        type("rep")
        // "rep" matches Reports and the report-2024.txt inside it, so the search reaches into
        // subfolders, and the count text must contain 2.
        app.until("matches") { names() == listOf("Reports", "report-2024.txt") }
        app.until("hit count") { hits.isShown && hits.text.contains("2") }
        app.screenshot("files-search.png")
    }

    @Test
    fun aSingleRootFolderOpensDirectly() {
        // Documents is the only root folder here, so its items are expected at once, and the
        // action bar title is its name.
        Files.createDirectories(app.root.resolve("Documents/Reports"))
        Files.writeString(app.root.resolve("Documents/a-plan.txt"), "x")
        app.start().signIn()
        app.until("the root folder's items") { names() == listOf("Reports", "a-plan.txt") }
        assertEquals("Documents", app.activity.supportActionBar!!.title)
    }

    @Test
    fun searchOnTheRootListSearchesEverywhere() {
        seed()
        app.start().signIn()
        app.until("root folders") { names() == listOf("Documents", "Shared") }
        menu(R.id.menuSearchTrue)
        type("rep")
        app.until("matches in every folder") { names() == listOf("Reports", "report-2024.txt") }
    }

    @Test
    fun aLargeFolderPagesInAsItScrolls() {
        Files.createDirectories(app.root.resolve("Documents"))
        Files.createDirectories(app.root.resolve("Shared"))
        // %02d names the 75 files f00.txt to f74.txt, so name order follows i.
        for (i in 0 until 75) Files.writeString(app.root.resolve("Documents/f%02d.txt".format(i)), "x")
        app.start().signIn()
        app.until("root folders") { names().isNotEmpty() }
        open("Documents")
        app.until("first page") { names().firstOrNull() == "f00.txt" }
        // Scrolling to the last position must bring in the rows up to f74.txt, the last laid-out
        // row.
        list.scrollToPosition(74)
        app.until("last page") { names().lastOrNull() == "f74.txt" }
    }

    @Test
    fun refreshShowsWhatChangedAndAnEmptyFolderSaysSo() {
        seed()
        app.start().signIn()
        app.until("root folders") { names().isNotEmpty() }
        open("Shared")
        val empty = { files.requireView().findViewById<TextView>(R.id.textViewEmpty)!! }
        app.until("empty text") { empty().isShown && empty().text.toString() == files.getString(R.string.empty_folder) }
        Files.writeString(app.root.resolve("Shared/new.txt"), "x")
        menu(R.id.menuRefresh)
        // The file written after the first load appears only once the refresh reloads the folder,
        // and the empty text must then be hidden.
        app.until("the new file") { names() == listOf("new.txt") && !empty().isShown }
    }

    @Test
    fun aFolderGoneFromTheServerShowsAnError() {
        seed()
        app.start().signIn()
        app.until("root folders") { names() == listOf("Documents", "Shared") }
        // The folder is deleted after the root was listed, so its row still shows but opening it
        // fails; the host must then be on the message dialog.
        app.root.resolve("Shared").toFile().deleteRecursively()
        open("Shared")
        app.until("error dialog") { host.navController.currentDestination?.id == R.id.messageDialogFragment }
    }

    @Test
    fun aLoadCancelledByARefreshShowsNoError() {
        seed()
        app.start().signIn()
        app.until("root folders") { names() == listOf("Documents", "Shared") }
        // slowChunkMillis is 300 while Documents opens, and the refresh comes after only five idle
        // steps. The items must still arrive, and after idling the message dialog must not be the
        // current destination.
        StubServer.slowChunkMillis = 300
        open("Documents")
        app.idle(5)
        menu(R.id.menuRefresh)
        app.until("folder items") { names() == listOf("Reports", "a-plan.txt", "b-notes.txt") }
        app.idle()
        assertNotEquals(R.id.messageDialogFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun anImageRowShowsItsThumbnail() {
        Files.createDirectories(app.root.resolve("Shared"))
        Files.createDirectories(app.root.resolve("Photos"))
        // The row's ImageView must hold a BitmapDrawable whose pixel (8, 8) is Color.RED, the
        // colour of this 64×64 picture. Any other drawable leaves the check false and the wait
        // going on.
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        app.root.resolve("Photos/red.png").toFile().outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        app.start().signIn()
        app.until("root folders") { names().isNotEmpty() }
        open("Photos")
        app.until("thumbnail") {
            names() == listOf("red.png") &&
                (list.getChildAt(0).findViewById<ImageView>(R.id.image_file)!!.drawable as? BitmapDrawable)?.bitmap?.getPixel(8, 8) == Color.RED
        }
    }
}
