/*
 * Exercises the grouped media screen: the photos and videos tabs, sorting, grouping, the show
 * choice, empty states, and opening the slider or the player from a tile. Files are seeded with
 * timestamps through app.seed, and the screen is reached from the bottom navigation. Each tab's
 * rows are read from its adapter's snapshot, not from views, so loaded rows count even when not
 * laid out. Separators appear as "#" plus their title, so one list of strings checks both order
 * and grouping.
 */
package com.elrovel.features.media

import android.view.View
import com.elrovel.features.slider.view.SliderFragment
import com.google.android.exoplayer2.ui.StyledPlayerView
import files.adapter.FileAdapter
import com.elrovel.features.video.view.VideoPlayerFragment
import android.view.Window
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.robolectric.fakes.RoboMenuItem
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.elrovel.R
import com.elrovel.features.media.view.MediaFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.mainScreen
import com.elrovel.testing.seed
import stubs.server.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.nio.file.attribute.FileTime
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    private fun openMedia(): MediaFragment {
        app.start().signIn()
        app.activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = R.id.mediaGroupedFragment
        app.until("media screen") { app.mainScreen is MediaFragment }
        return app.mainScreen as MediaFragment
    }

    /** The texts of the grid on the shown tab: separators as their text, files as their names. */
    private fun MediaFragment.rows(): List<String> {
        val pager = requireView().findViewById<ViewPager2>(R.id.pager)!!
        // The page is found by the tag "f" plus the current position. An empty result while the
        // page, its view or its adapter is missing lets the callers' waits keep trying.
        val page = childFragmentManager.findFragmentByTag("f" + pager.currentItem) ?: return emptyList()
        val list = page.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        val adapter = list.adapter as? view.media.adapters.MediaItemAdapter ?: return emptyList()
        return adapter.snapshot().items.map {
            when (it) {
                is com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem -> it.file.name
                else -> "#" + (it as com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaSeparator).title
            }
        }
    }

    /**
     * Three pictures sit in Files, Files/Holiday and Files/Trip, c.mp4 is a video and notes.txt is
     * neither. The photos tab should show the three pictures and the videos tab the one clip.
     */
    private fun seedMedia() {
        app.seed("Files/Holiday/a.jpg", "2024-05-01T12:00:00Z")
        app.seed("Files/b.png", "2024-06-02T12:00:00Z")
        app.seed("Files/Trip/d.jpg", "2024-06-20T12:00:00Z")
        app.seed("Files/Clips/c.mp4", "2024-06-03T12:00:00Z")
        app.seed("Files/notes.txt", "2024-06-04T12:00:00Z")
    }

    private fun MediaFragment.showsRows(vararg rows: String) {
        // The description holds the rows read when the wait begins, so a failure shows them next
        // to the expected ones.
        app.until("rows ${rows.toList()}, shown ${rows()}") { rows() == rows.toList() }
    }

    @Test
    fun photosTabShowsPhotosUnderDateSeparatorsAndVideosTabOnlyVideos() {
        seedMedia()
        val media = openMedia()
        // Newest first by default: d.jpg is seeded later in the same month as b.png, so it leads,
        // and a.jpg follows under the earlier month's separator.
        media.showsRows("#JUNE, 2024", "d.jpg", "b.png", "#MAY, 2024", "a.jpg")
        app.screenshot("media.png")
        media.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        media.showsRows("#JUNE, 2024", "c.mp4")
    }

    @Test
    fun sortAndGroupChangeTheOrderAndTheSeparators() {
        seedMedia()
        val media = openMedia()
        media.showsRows("#JUNE, 2024", "d.jpg", "b.png", "#MAY, 2024", "a.jpg")
        app.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_item_sort_direction_date_ascending))
        // Ascending order reverses both the months and the files within a month.
        media.showsRows("#MAY, 2024", "a.jpg", "#JUNE, 2024", "b.png", "d.jpg")
        app.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.menu_item_sort_by_day))
        // By day, each picture gets its own separator, as no two share a day.
        media.showsRows("#MAY 1, 2024", "a.jpg", "#JUNE 2, 2024", "b.png", "#JUNE 20, 2024", "d.jpg")
    }

    @Test
    fun theShowChoiceListsOnlyTheMediaOfItsRootFolders() {
        seedMedia()
        app.seed("PhoneBackup/p.jpg", "2024-07-01T12:00:00Z")
        app.seed("Backup/Laptop/k.jpg", "2024-08-01T12:00:00Z")
        val media = openMedia()
        // Before a choice, pictures from every root folder show, PhoneBackup and Backup included.
        // Mobile then keeps only the PhoneBackup picture, computer only the one under Backup,
        // files only those under Files.
        media.showsRows("#AUGUST, 2024", "k.jpg", "#JULY, 2024", "p.jpg", "#JUNE, 2024", "d.jpg", "b.png", "#MAY, 2024", "a.jpg")
        fun show(item: Int) = app.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(item))
        show(R.id.menu_item_sort_details_mobile)
        media.showsRows("#JULY, 2024", "p.jpg")
        show(R.id.menu_item_sort_details_computer)
        media.showsRows("#AUGUST, 2024", "k.jpg")
        show(R.id.menu_item_sort_details_files)
        media.showsRows("#JUNE, 2024", "d.jpg", "b.png", "#MAY, 2024", "a.jpg")
    }

    @Test
    fun anEmptyTabSaysSoAndATabWithItemsSaysNothing() {
        app.seed("Files/notes.txt", "2024-06-04T12:00:00Z")
        app.seed("Files/b.png", "2024-06-02T12:00:00Z")
        val media = openMedia()
        // Null until the tab's page and its view exist; the wait below compares the let result
        // with true to allow this.
        fun empty(tab: Int) = media.childFragmentManager.findFragmentByTag("f$tab")?.view?.findViewById<TextView>(R.id.emptyText)
        media.showsRows("#JUNE, 2024", "b.png")
        assertEquals(View.GONE, empty(0)!!.visibility)
        media.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        app.until("No videos") { empty(1)?.let { it.visibility == View.VISIBLE && it.text == app.activity.getString(R.string.empty_videos) } == true }
    }

    /** Taps the row named [name] on the shown tab, as a user does. */
    private fun MediaFragment.tap(name: String) {
        val pager = requireView().findViewById<ViewPager2>(R.id.pager)!!
        val list = childFragmentManager.findFragmentByTag("f" + pager.currentItem)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The index comes from the snapshot, separators included, and is used as the adapter
        // position; the wait covers a row not yet laid out.
        val position = rows().indexOf(name)
        app.until("row $name laid out") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun tappingAnImageOpensTheSliderOnItSwipingShowsTheNextAndCloseReturns() {
        seedMedia()
        val media = openMedia()
        media.showsRows("#JUNE, 2024", "d.jpg", "b.png", "#MAY, 2024", "a.jpg")
        media.tap("b.png")
        app.until("slider") { app.screen is SliderFragment && app.screen.view != null }
        val slider = app.screen as SliderFragment
        val pager = slider.requireView().findViewById<ViewPager2>(R.id.viewPager)!!
        val adapter = pager.adapter as FileAdapter
        app.until("slider on b.png") { adapter.itemCount > 0 && adapter.peek(pager.currentItem)?.name == "b.png" }
        app.screenshot("slider.png")
        pager.setCurrentItem(pager.currentItem + 1, true)
        // One page forward reaches a.jpg, the next picture in the grid, so the separator between
        // them is not a slider page.
        app.until("next page") { adapter.peek(pager.currentItem)?.name == "a.jpg" }
        slider.requireView().findViewById<View>(R.id.buttonClose)!!.performClick()
        app.until("back on media") { app.navController.currentDestination?.id == R.id.mainFragment }
    }

    @Test
    fun tappingATileWhosePageIsStillLoadingOpensNothing() {
        for (i in 0 until 150) app.seed("Files/p%03d.jpg".format(i), "2024-06-01T12:00:00Z")
        val media = openMedia()
        val pager = media.requireView().findViewById<ViewPager2>(R.id.pager)!!
        val list = media.childFragmentManager.findFragmentByTag("f" + pager.currentItem)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as view.media.adapters.MediaItemAdapter
        // 150 pictures share one day, so 151 items means one separator and 150 tiles, counted
        // before all their pages have loaded.
        app.until("the first page and room for the rest") { adapter.itemCount == 151 }
        StubServer.slowChunkMillis = 5000
        list.scrollToPosition(150)
        app.until("the last tile laid out") { list.findViewHolderForAdapterPosition(150) != null }
        // With slowChunkMillis at 5000 the last tile is laid out while its item is still null;
        // tapping it must leave mainFragment as the destination.
        assertEquals(null, adapter.peek(150))
        list.findViewHolderForAdapterPosition(150)!!.itemView.performClick()
        app.idle()
        assertEquals(R.id.mainFragment, app.navController.currentDestination?.id)
    }

    @Test
    fun tappingAVideoGivesThePlayerTheFilesContentUrl() {
        seedMedia()
        val media = openMedia()
        media.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        media.showsRows("#JUNE, 2024", "c.mp4")
        media.tap("c.mp4")
        app.until("player") { app.screen is VideoPlayerFragment && app.screen.view != null }
        val playerView = app.screen.requireView().findViewById<StyledPlayerView>(R.id.player_view)!!
        // The app's OkHttp client sends it on to the user's API address, as every API call.
        val url = app.server.baseUrl() + "files/RmlsZXMvQ2xpcHMvYy5tcDQ/content"
        // The URI is compared as a string, so a missing player or media item gives "null" and the
        // wait continues; the description shows what was seen.
        app.until("playing $url, have ${playerView.player?.currentMediaItem?.localConfiguration?.uri}") {
            playerView.player?.currentMediaItem?.localConfiguration?.uri.toString() == url
        }
    }
}
