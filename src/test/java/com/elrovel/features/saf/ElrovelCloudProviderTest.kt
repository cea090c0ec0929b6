/*
 * Exercises the app's documents provider through the activity's content resolver, against a
 * signed-in stub server whose disk is the test's temporary folder. Before each test the Files
 * folder is seeded with a text file and a sub-folder. Each test lists the roots and children to
 * learn the document ids. It then creates, renames, deletes, searches, reads or writes documents
 * and checks the effect on the server's disk. The helpers turn cursors into display-name-to-id
 * maps, so tests refer to documents by name.
 */
package com.elrovel.features.saf

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import com.elrovel.testing.RunningApp
import com.elrovel.testing.wait
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ElrovelCloudProviderTest {
    private val app = RunningApp()
    private val authority = ElrovelCloudProvider.AUTHORITY
    private val resolver get() = app.activity.contentResolver

    @Before
    fun signIn() {
        // Seeded before start, so the server already holds these files when the app first lists
        // them.
        Files.createDirectories(app.root.resolve("Files/docs"))
        Files.writeString(app.root.resolve("Files/a.txt"), "hello")
        Files.writeString(app.root.resolve("Files/docs/report.txt"), "report")
        app.start().signIn()
    }

    @After
    fun stop() = app.stop()

    /** Display name to document id of the rows of [uri]. */
    private fun rows(uri: Uri, args: Bundle = Bundle()): Map<String, String> = resolver.query(uri, null, args, null)!!.use { c: Cursor ->
        generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME)) to
            c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID)) else null }.toMap()
    }

    private fun folderFiles(): Map<String, String> {
        // Lists the root's children and takes the id of the one named Files; getValue throws if
        // that folder is absent.
        val files = rows(DocumentsContract.buildChildDocumentsUri(authority, ElrovelCloudProvider.ROOT_ID)).getValue("Files")
        // The extra entry "." carries the Files folder's own id, so callers can build that
        // folder's document URI; a child really named "." would be overwritten by it.
        return rows(DocumentsContract.buildChildDocumentsUri(authority, files)) + ("." to files)
    }

    @Test
    fun rootsAndFoldersComeBack() {
        val root = resolver.query(DocumentsContract.buildRootsUri(authority), null, Bundle(), null)!!.use {
            assertTrue(it.moveToFirst())
            it.getString(it.getColumnIndexOrThrow(Root.COLUMN_ROOT_ID))
        }
        val files = folderFiles()
        // Exactly the two seeded children plus the added "." entry.
        assertEquals(setOf("a.txt", "docs", "."), files.keys)
        assertEquals("root", root)
    }

    @Test
    fun createdRenamedAndDeletedDocumentsChangeTheServer() {
        val files = folderFiles()
        val folder = DocumentsContract.buildDocumentUri(authority, files.getValue("."))
        DocumentsContract.createDocument(resolver, folder, "text/plain", "new.txt")!!
        // The file is read right after the call with no wait, so the created document must already
        // exist on the server, empty, when createDocument returns.
        assertEquals("", Files.readString(app.root.resolve("Files/new.txt")))
        DocumentsContract.renameDocument(resolver, DocumentsContract.buildDocumentUri(authority, files.getValue("a.txt")), "b.txt")
        DocumentsContract.deleteDocument(resolver, DocumentsContract.buildDocumentUri(authority, files.getValue("docs")))
        // The rename and the delete may reach the server later, hence the wait for both.
        app.wait("renamed and deleted") { Files.exists(app.root.resolve("Files/b.txt")) && !Files.exists(app.root.resolve("Files/docs")) }
        assertFalse(Files.exists(app.root.resolve("Files/a.txt")))
        // The renamed document keeps its id.
        assertEquals(files.getValue("a.txt"), folderFiles()["b.txt"])
        // Querying the document URI of the old id yields a single row, now named b.txt.
        assertEquals(mapOf("b.txt" to files.getValue("a.txt")), rows(DocumentsContract.buildDocumentUri(authority, files.getValue("a.txt"))))
    }

    @Test
    fun aSearchFindsDocumentsBelowTheRoot() {
        // The system picker hands the search text over as the query's display-name argument.
        val found = rows(DocumentsContract.buildSearchDocumentsUri(authority, ElrovelCloudProvider.ROOT_ID, "report"),
            Bundle().apply { putString(DocumentsContract.QUERY_ARG_DISPLAY_NAME, "report") })
        // Only report.txt matches, even though it lies inside docs rather than directly in Files.
        assertEquals(setOf("report.txt"), found.keys)
    }

    @Test
    fun aDocumentIsReadAndANewOneWrittenToTheServer() {
        val files = folderFiles()
        val a = DocumentsContract.buildDocumentUri(authority, files.getValue("a.txt"))
        assertEquals("hello", resolver.openInputStream(a)!!.use { String(it.readBytes()) })
        val folder = DocumentsContract.buildDocumentUri(authority, files.getValue("."))
        val created = DocumentsContract.createDocument(resolver, folder, "text/plain", "new.txt")!!
        // Opened with mode "w". The upload can finish after the stream closes, so the check polls
        // the server's copy.
        resolver.openOutputStream(created, "w")!!.use { it.write("written".toByteArray()) }
        app.wait("written document uploaded") { Files.readString(app.root.resolve("Files/new.txt")) == "written" }
    }
}
