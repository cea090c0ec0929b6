package com.elrovel.features.files

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.testing.RunningApp
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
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

    /** The Files tab's screen, inside the main screen's own host. */
    private val files: FilesFragment
        get() = (app.screen.childFragmentManager.findFragmentById(R.id.contentFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as FilesFragment

    /** The names the list shows, top to bottom. */
    private fun names(): List<String> {
        val root = app.activity.window.decorView
        root.measure(exactly(root.width), exactly(root.height))
        root.layout(root.left, root.top, root.right, root.bottom)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_name)?.text?.toString() }
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private val list get() = files.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

    /** Taps the row showing [name]. */
    private fun open(name: String) {
        names()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_name)?.text?.toString() == name }.performClick()
    }

    /** Picks an item of the toolbar's menu, as a tap on it does. */
    private fun menu(id: Int) {
        app.screen.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(id, 0)
    }

    /** Types into the search field, then lets the search delay pass. */
    private fun type(text: String) {
        files.requireView().findViewById<EditText>(R.id.search_edit_text)!!.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private val hits get() = files.requireView().findViewById<TextView>(R.id.textViewSearchHits)!!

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
        type("re")
        app.idle()
        assertEquals(listOf("Reports", "a-plan.txt", "b-notes.txt"), names())
        assertTrue(hits.visibility != View.VISIBLE)
        type("rep")
        app.until("matches") { names() == listOf("Reports", "report-2024.txt") }
        app.until("hit count") { hits.isShown && hits.text.contains("2") }
        app.screenshot("files-search.png")
    }
}
