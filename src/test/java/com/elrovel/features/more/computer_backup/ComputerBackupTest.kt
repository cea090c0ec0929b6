/*
 * Checks that computer backup lists one client per folder under Backup. Tapping a client must open
 * the Files list on that folder, titled with its name. Laptop holds one file and Office PC two, so
 * the two-row wait and the names show the opened folder is Office PC's.
 */
package com.elrovel.features.more.computer_backup

import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.testing.RunningApp
import com.elrovel.testing.content
import com.elrovel.testing.contentNav
import com.elrovel.testing.find
import com.elrovel.testing.openFromMore
import com.elrovel.testing.rowCount
import com.elrovel.testing.tapRow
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
class ComputerBackupTest {
    private val app = RunningApp()

    @After
    fun stop() = app.stop()

    @Test
    fun moreComputerBackupListsTheClientsAndOpensAClientsFolder() {
        Files.createDirectories(app.root.resolve("Files"))
        Files.writeString(Files.createDirectories(app.root.resolve("Backup/Laptop")).resolve("notes.txt"), "n")
        val office = Files.createDirectories(app.root.resolve("Backup/Office PC"))
        listOf("a.txt", "b.txt").forEach { Files.writeString(office.resolve(it), it) }
        app.start().signIn()
        app.openFromMore(R.string.more_computer_backup)
        val clients = app.content.find<RecyclerView>(R.id.recyclerView)
        app.until("two clients") { app.rowCount(clients) == 2 }
        assertEquals(listOf("Laptop", "Office PC"), clients.texts(R.id.text_name))
        app.tapRow(clients, R.id.text_name, "Office PC")
        app.until("the client's folder") { app.content is FilesFragment && app.content.view != null }
        // getBackStackEntry throws IllegalArgumentException if fragment_files is not on the back
        // stack; the title comes from that entry's arguments.
        assertEquals("Office PC", app.contentNav.getBackStackEntry(R.id.fragment_files).arguments!!.getString("title"))
        val files = app.content.find<RecyclerView>(R.id.recyclerView)
        app.until("the folder's files") { app.rowCount(files) == 2 }
        assertEquals(listOf("a.txt", "b.txt"), files.texts(R.id.text_name))
    }
}
