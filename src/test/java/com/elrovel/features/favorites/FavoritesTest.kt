/*
 * Robolectric tests of the favorites list. startWithTwoFavorites fills a Docs folder with 40
 * files, marks a.txt and c.txt as favorites through the server API, and opens the tab whose list
 * must show exactly those two rows. One test opens a favorite's location, then checks the
 * arguments handed to the Files destination and that the parent's list reaches c.txt. The other
 * removes both favorites from the row menu and checks the list and the server's favorites after
 * each removal.
 */
package com.elrovel.features.favorites

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.testing.RunningApp
import com.elrovel.testing.api
import com.elrovel.testing.find
import com.elrovel.testing.findText
import com.elrovel.testing.content
import com.elrovel.testing.contentNav
import com.elrovel.testing.itemId
import com.elrovel.testing.pickFromPopup
import com.elrovel.testing.rowCount
import com.elrovel.testing.shown
import com.elrovel.testing.tab
import com.elrovel.testing.texts
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    private fun startWithTwoFavorites(): RecyclerView {
        val docs = Files.createDirectories(app.root.resolve("Files/Docs"))
        listOf("a.txt", "b.txt", "c.txt").forEach { Files.writeString(docs.resolve(it), it) }
        // b00.txt to b36.txt pad Docs to 40 files. In name order, a.txt, b.txt ('.' sorts before
        // '0'), then b00 to b36, then c.txt puts c.txt at index 39, which the open-location test
        // expects.
        repeat(37) { Files.writeString(docs.resolve("b%02d.txt".format(it)), "") }
        app.start().signIn()
        // Favorites are set through the API, keyed by the item id of each file's server path, not
        // through the UI.
        listOf("a.txt", "c.txt").forEach { app.api("POST", "favorites", """{"fileId":"${itemId("Files/Docs/$it")}"}""") }
        app.tab(R.id.videoGroupedFragment)
        val list = app.content.find<RecyclerView>(R.id.recyclerView)
        app.until("two favorites listed") { app.rowCount(list) == 2 }
        return list
    }

    /**
     * row is an index among the laid-out children, which matches the adapter position only while
     * no row is scrolled off.
     */
    private fun RecyclerView.menuOf(row: Int) = getChildAt(row).findViewById<View>(R.id.menuButton)!!.performClick()

    @Test
    fun favoritesTabListsTheFavoritesAndOpenLocationLandsInTheParentOnTheFile() {
        val list = startWithTwoFavorites()
        // Rows show the names without their extension.
        assertEquals(listOf("a", "c"), list.texts(R.id.nameView))
        list.menuOf(1)
        pickFromPopup(R.id.favorites_open_parent)
        // Waits for both the Files destination and the app reporting it shown before reading the
        // entry's arguments.
        app.until("files of the parent folder") { app.contentNav.currentDestination?.id == R.id.fragment_files && app.shown() }
        val args = app.contentNav.currentBackStackEntry!!.arguments!!
        @Suppress("DEPRECATION")
        assertEquals("Docs", (args.getParcelable<EntityFile>("parentFolder"))!!.name)
        // c.txt's index among the 40 files of Docs, worked out in startWithTwoFavorites.
        assertEquals(39, args.getInt("initialIndex"))
        val files = app.content.find<RecyclerView>(R.id.recyclerView)
        app.until("the parent's files scrolled to c.txt") { app.rowCount(files) > 0 && files.findText("c.txt") != null }
    }

    @Test
    fun removingAFavoriteLeavesOneAndThenNoneShowsTheEmptyText() {
        val list = startWithTwoFavorites()
        list.menuOf(0)
        pickFromPopup(R.id.action_remove_favorite)
        app.until("one favorite left") { app.rowCount(list) == 1 }
        assertEquals(listOf("c"), list.texts(R.id.nameView))
        // Counts the "id" keys in the server's JSON reply to check that exactly one favorite
        // remains.
        assertEquals(1, Regex("\"id\"").findAll(app.api("GET", "favorites")).count())
        list.menuOf(0)
        pickFromPopup(R.id.action_remove_favorite)
        val empty = app.content.find<TextView>(R.id.emptyMessageTextView)
        app.until("the empty text") { empty.visibility == View.VISIBLE && empty.text == app.activity.getString(R.string.empty_favorites) }
        // After the last removal the server returns an empty JSON array.
        assertEquals("[]", app.api("GET", "favorites"))
    }
}
