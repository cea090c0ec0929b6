package com.elrovel.features.files

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.testing.RunningApp
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val list = files.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_name)?.text?.toString() }
    }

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
}
