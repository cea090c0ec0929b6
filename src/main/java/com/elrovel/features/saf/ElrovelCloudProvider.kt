/*
 * Exposes the signed-in user's cloud files to the Storage Access Framework. onCreate takes its
 * interactors from the app's component. Each query builds a MatrixCursor, blocks on this package's
 * suspend helpers with runBlocking, and passes the result to addRows, which flattens it into
 * document rows and fills documentCache. openDocument downloads a file to a local path and returns
 * a descriptor for it. Writable opens are kept in openedDocuments, and their close listener takes
 * care of the upload. Create, rename and delete call helpers and then notify the parent folder's
 * children URI, so DocumentsUI queries that folder again.
 */
package com.elrovel.features.saf

import android.database.Cursor
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import app.di.AppComponent
import app.extensions.FavoriteFlags
import com.elrovel.R
import com.elrovel.app.ElrovelApp
import com.elrovel.common.domain.file.RemoveFileInteractor
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.auth.domain.interactor.AuthInteractor
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.download.domain.DownloadInteractor
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.entity.EntityFiles
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor
import com.elrovel.features.files.domain.root_folders.IFilesRootFoldersInteractor
import com.elrovel.features.more.settings.domain.AccountInteractor
import com.elrovel.features.saf.data.EmptyFileRepository
import com.elrovel.features.saf.domain.EmptyFileInteractor
import com.elrovel.features.saf.domain.IEmptyFileInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import results.FavoritesResult
import results.ResultSuccess
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Storage Access Framework documents provider: shows the signed-in user's cloud folders to the
 * system file picker. It has no sign-in of its own; every call uses the app session (MANAGE_DOCUMENTS
 * guards it in the manifest). The query and file operations are the helper files of this package.
 */
class ElrovelCloudProvider : DocumentsProvider() {

    /**
     * These fields are set only by a successful onCreate. The helper functions receive the
     * provider and read these fields. Reading one before onCreate has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filesInteractor: FilesInteractor
    lateinit var filesRootFolderInteractor: FilesRootFoldersInteractor
    lateinit var downloadInteractor: DownloadInteractor
    lateinit var authInteractor: AuthInteractor
    lateinit var accountInteractor: AccountInteractor
    lateinit var configInteractor: ConfigurationInteractor
    internal lateinit var removeFileInteractor: RemoveFileInteractor
    internal lateinit var emptyFileInteractor: EmptyFileInteractor
    lateinit var scope: CoroutineScope
    lateinit var dispatchers: AppCoroutineDispatchers

    /** Documents opened for writing, by document id; removed once their upload is done. */
    val openedDocuments = ConcurrentHashMap<String, File>()

    /** Files already looked up, by document id. */
    val documentCache = ConcurrentHashMap<String, EntityFile>()
    /**
     * Returns the same map object as documentCache, so writes through either name are seen through
     * both.
     */
    val fileCache get() = documentCache

    fun filesInteractor(): FilesInteractor = filesInteractor

    override fun onCreate(): Boolean {
        // When the application context is missing or is not an ElrovelApp, onCreate returns false
        // and every lateinit field stays unset.
        val app = context?.applicationContext as? ElrovelApp ?: return false
        val component = app.getComponent() as AppComponent
        filesInteractor = component.createFilesInteractor()
        filesRootFolderInteractor = component.createRootFoldersInteractor()
        downloadInteractor = component.createDownloadInteractor()
        authInteractor = component.createAuthInteractor()
        accountInteractor = component.createSettingsInteractor()
        // These four are built here from component parts rather than taken from a component
        // factory method.
        configInteractor = ConfigurationInteractor(component.configurationRepositoryProvider.get())
        removeFileInteractor = RemoveFileInteractor(component.createFileStorage())
        dispatchers = component.dispatchersProvider.get()
        scope = component.scopeProvider.get()
        emptyFileInteractor = EmptyFileInteractor(EmptyFileRepository(app, dispatchers))
        return true
    }

    override fun queryRoots(projection: Array<out String>?): Cursor {
        val cursor = MatrixCursor(projection ?: DEFAULT_ROOT_PROJECTION)
        // When queryRootsUser yields null, the cursor is returned with no rows, so the picker
        // lists no root for this provider.
        val user = runBlocking { queryRootsUser() } ?: return cursor
        cursor.newRow().apply {
            add(Root.COLUMN_ROOT_ID, ROOT_ID)
            add(Root.COLUMN_DOCUMENT_ID, ROOT_ID)
            // The root shows the app name as its title and the user's userId as its summary.
            add(Root.COLUMN_TITLE, context?.getString(R.string.app_name))
            add(Root.COLUMN_SUMMARY, user.userInfo.userId)
            // These flags let the system call createDocument, querySearchDocuments and
            // queryRecentDocuments for this root.
            add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE or Root.FLAG_SUPPORTS_SEARCH or Root.FLAG_SUPPORTS_RECENTS)
            add(Root.COLUMN_ICON, R.drawable.ic_logo)
        }
        return cursor
    }

    override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor {
        val cursor = MatrixCursor(projection ?: DEFAULT_DOCUMENT_PROJECTION)
        // The root's own row is built locally without a server call. Its flags are 0, so the row
        // itself advertises no operations.
        if (documentId == ROOT_ID) {
            cursor.newRow().apply {
                add(Document.COLUMN_DOCUMENT_ID, ROOT_ID)
                add(Document.COLUMN_DISPLAY_NAME, context?.getString(R.string.app_name))
                add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR)
                add(Document.COLUMN_FLAGS, 0)
            }
        } else {
            // Any other id is looked up through getDocument. The cursor stays empty when that
            // result holds nothing addRows can turn into a row.
            addRows(cursor, runBlocking { getDocument(this@ElrovelCloudProvider, documentId) })
        }
        return cursor
    }

    override fun queryChildDocuments(
        parentDocumentId: String,
        projection: Array<out String>?,
        sortOrder: String?,
    ): Cursor {
        val cursor = MatrixCursor(projection ?: DEFAULT_DOCUMENT_PROJECTION)
        val result = runBlocking {
            // The root's children are the root folders. Every other folder is listed by file name,
            // ascending.
            if (parentDocumentId == ROOT_ID) getRootFolders(this@ElrovelCloudProvider)
            else getChildDocuments(this@ElrovelCloudProvider, parentDocumentId, EntityFileSortDirection.FileNameAscending)
        }
        addRows(cursor, result)
        // Ties this cursor to the same URI that notifyFolderChanged notifies, so a later create or
        // rename in this folder makes DocumentsUI reload it.
        cursor.setNotificationUri(context?.contentResolver, childrenUri(parentDocumentId))
        return cursor
    }

    override fun querySearchDocuments(rootId: String, query: String, projection: Array<out String>?): Cursor {
        val cursor = MatrixCursor(projection ?: DEFAULT_DOCUMENT_PROJECTION)
        // Search results are sorted by file name, ascending, and go through addRows like any
        // listing.
        addRows(cursor, runBlocking { querySearchDocumentsRes(rootId, query, EntityFileSortDirection.FileNameAscending) })
        return cursor
    }

    override fun queryRecentDocuments(rootId: String, projection: Array<out String>?): Cursor {
        val cursor = MatrixCursor(projection ?: DEFAULT_DOCUMENT_PROJECTION)
        // Recent documents are also sorted by file name, ascending.
        addRows(cursor, runBlocking { queryRecentDocumentsRes(EntityFileSortDirection.FileNameAscending, rootId) })
        return cursor
    }

    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        // The file's entity is needed both for the download and for the close listener. When the
        // lookup is not a success, the method returns null.
        val fileInfo = runBlocking { getFileForOpen(this@ElrovelCloudProvider, documentId) }
        val entityFile = (fileInfo as? IFilesInteractor.FileResult.Success)?.file ?: return null
        val download = runBlocking {
            // startDownload needs a non-null signal, so a fresh CancellationSignal that nobody
            // cancels is used when the caller gives none.
            startDownload(this@ElrovelCloudProvider, entityFile, documentId, signal ?: CancellationSignal())
        }
        // Only a ResultSuccess that carries a FilePath yields a local file. Anything else makes
        // the method return null.
        val filePath = (download as? ResultSuccess<*>)?.data as? FilePath ?: return null
        val file = File(filePath.absolutePath)
        // parseMode turns the SAF mode string into descriptor flags, for example "rw" into read
        // and write. It throws IllegalArgumentException for a string it does not know.
        val accessMode = ParcelFileDescriptor.parseMode(mode)
        // The close listeners run on the main thread, through this handler.
        val handler = Handler(Looper.getMainLooper())
        // Any mode with 'w', such as "w", "wt" or "rw", counts as a write. The file is then
        // recorded in openedDocuments before the descriptor is opened.
        return if (mode.contains('w')) {
            openedDocuments[documentId] = file
            ParcelFileDescriptor.open(file, accessMode, handler,
                OpenDocumentCloseListener(this, file, entityFile, download, documentId))
        } else {
            // For a read-only open, the listener receives the provider, and readFileClosed later
            // removes the local copy.
            ParcelFileDescriptor.open(file, accessMode, handler, ReadDocumentCloseListener(file, this))
        }
    }

    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String? =
        runBlocking {
            // A folder is created on the server, and the new folder's id is returned, or null when
            // creation fails.
            if (mimeType == Document.MIME_TYPE_DIR) {
                val created = createFolderResult(this@ElrovelCloudProvider, displayName, parentDocumentId)
                // The parent is notified whether or not the folder was created.
                notifyFolderChanged(parentDocumentId, true)
                (created as? IFilesInteractor.CreateFolderResult.Success)?.folder?.id
            } else {
                val existed = createFileExistedFile(this@ElrovelCloudProvider, parentDocumentId, displayName)
                // A file with this name already in the parent is returned as it is: nothing is
                // uploaded and nothing is notified.
                if (existed is IFilesInteractor.FileResult.Success) return@runBlocking existed.file.id
                val empty = createFileResEmptyFiles(this@ElrovelCloudProvider, displayName, parentDocumentId)
                // Without an empty local file there is nothing to upload, so the method returns
                // null.
                if (empty !is IEmptyFileInteractor.EmptyFileResult.Success) return@runBlocking null
                // The empty file is uploaded into the parent. The id returned is that of the
                // uploaded file, or null when the upload fails.
                val uploaded = createFileEmptyFileResult(this@ElrovelCloudProvider, parentDocumentId, empty)
                notifyFolderChanged(parentDocumentId, true)
                (uploaded as? IFilesInteractor.FileResult.Success)?.file?.id
            }
        }

    override fun deleteDocument(documentId: String) {
        runBlocking {
            val fileInfo = deleteDocumentFileInfo(this@ElrovelCloudProvider, documentId)
            // When the lookup does not succeed, nothing is deleted and the call returns normally.
            if (fileInfo is IFilesInteractor.FileResult.Success) deleteDocumentResult(this@ElrovelCloudProvider, documentId, fileInfo)
        }
    }

    override fun removeDocument(documentId: String, parentDocumentId: String) {
        runBlocking {
            val fileInfo = removeDocumentFileInfoRes(documentId)
            // Removal goes ahead only when the lookup succeeds. parentDocumentId is not passed to
            // the helpers.
            if (fileInfo is IFilesInteractor.FileResult.Success) removeDocumentRes(documentId, fileInfo)
        }
    }

    override fun renameDocument(documentId: String, displayName: String): String? {
        runBlocking {
            val fileInfo = renameDocumentFileInfoRes(documentId)
            if (fileInfo is IFilesInteractor.FileResult.Success) {
                renameDocumentRes(documentId, fileInfo.file, displayName)
                // Dropping the cached entry means the next query for this id uses the renamed
                // file's data.
                documentCache.remove(documentId)
                // A file with no parentId returns from the block at this point, and no folder is
                // notified.
                invalidateFolder(fileInfo.file.parentId ?: return@runBlocking, isFromOperation = true)
            }
        }
        // The document keeps its id.
        return null
    }

    /** A read copy is only a cache: it is removed as soon as the reader closes it. */
    suspend fun readFileClosed(file: File) = removeCachedFile(this, file)

    /** Tells DocumentsUI that the listing of folder parentId changed. */
    fun notifyFolderChanged(parentId: String?, isFromOperation: Boolean) {
        // A null parent is ignored, so a caller can pass an optional parentId straight through.
        if (parentId == null) return
        Timber.tag("ElrovelCloudProvider").i("folder $parentId changed, from operation: $isFromOperation")
        // A null observer means every observer of this URI, including the cursors set up in
        // queryChildDocuments, is told about the change.
        context?.contentResolver?.notifyChange(childrenUri(parentId), null)
    }

    /**
     * This, invalidateFolder and notifyFolderChanged all end in the same notification.
     * isFromOperation only appears in the log line.
     */
    fun notifyDocumentChanged(parentId: String?, isFromOperation: Boolean) = notifyFolderChanged(parentId, isFromOperation)

    fun invalidateFolder(parentId: String, isFromOperation: Boolean) = notifyFolderChanged(parentId, isFromOperation)

    /**
     * Built with AUTHORITY, so the URI matches the one set on child cursors.
     */
    private fun childrenUri(parentId: String) = DocumentsContract.buildChildDocumentsUri(AUTHORITY, parentId)

    /** Adds one row per file or root folder found in a helper's result (lists, results, files). */
    private fun addRows(cursor: MatrixCursor, result: Any?) {
        // Wrappers are opened recursively until files or root folders are reached. For example,
        // FileResult.Success(file) leads to addRows(file), which adds one row. EntityFiles leads
        // to its files list, and each item of the list is handled in turn. null adds nothing, and
        // any other type is only logged.
        when (result) {
            null -> Unit
            is EntityFile -> {
                // Every file row also stores its EntityFile by id. Root folder rows are not
                // cached.
                documentCache[result.id] = result
                val isFolder = FavoriteFlags.isFolder(result.flags)
                cursor.newRow().apply {
                    add(Document.COLUMN_DOCUMENT_ID, result.id)
                    add(Document.COLUMN_DISPLAY_NAME, result.name)
                    // A folder gets a null size, which SAF reads as an unknown size.
                    add(Document.COLUMN_SIZE, if (isFolder) null else result.size)
                    add(Document.COLUMN_LAST_MODIFIED, result.modified.toEpochMilli())
                    add(Document.COLUMN_MIME_TYPE, if (isFolder) Document.MIME_TYPE_DIR else mimeTypeOf(result.name))
                    // Folders allow creating children, delete and rename. Files allow write,
                    // delete and rename.
                    add(Document.COLUMN_FLAGS, if (isFolder) Document.FLAG_DIR_SUPPORTS_CREATE or Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_RENAME
                        else Document.FLAG_SUPPORTS_WRITE or Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_RENAME)
                }
            }
            is EntityRootFolder -> cursor.newRow().apply {
                add(Document.COLUMN_DOCUMENT_ID, result.id)
                add(Document.COLUMN_DISPLAY_NAME, result.name)
                add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR)
                // Root folders only allow creating children.
                add(Document.COLUMN_FLAGS, Document.FLAG_DIR_SUPPORTS_CREATE)
            }
            is IFilesInteractor.FileResult.Success -> addRows(cursor, result.file)
            is IFilesRootFoldersInteractor.RootFoldersResult.Success -> addRows(cursor, result.rootFolders)
            is FavoritesResult<*> -> addRows(cursor, result.data)
            is EntityFiles -> addRows(cursor, result.files)
            is Iterable<*> -> result.forEach { addRows(cursor, it) }
            else -> Timber.tag("ElrovelCloudProvider").i("no rows for $result")
        }
    }

    /**
     * The extension is lowercased before lookup, so "Report.PDF" gives "pdf" and then
     * application/pdf. A name with no extension, or with an unknown one, gives
     * application/octet-stream.
     */
    private fun mimeTypeOf(name: String): String =
        android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(name).extension.lowercase())
            ?: "application/octet-stream"

    companion object {
        /**
         * childrenUri uses this authority, so notifications reach the cursors this provider
         * returned.
         */
        const val AUTHORITY = "com.elrovel.elrovel.documents"
        const val ROOT_ID = "root"

        /**
         * These projections are used when the caller passes no projection. RowBuilder.add skips
         * any column that is not in the cursor's projection, so a narrower projection from the
         * caller simply drops the other values.
         */
        private val DEFAULT_ROOT_PROJECTION = arrayOf(
            Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_SUMMARY,
            Root.COLUMN_FLAGS, Root.COLUMN_ICON,
        )
        private val DEFAULT_DOCUMENT_PROJECTION = arrayOf(
            Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS,
        )
    }
}

/** A document written through openDocument was closed cleanly: upload it to its folder. */
@Suppress("UNCHECKED_CAST")
internal suspend fun finishOpenDocument(
    file: File,
    provider: ElrovelCloudProvider,
    fileInfo: EntityFile,
    resource: ResultSuccess<*>,
    documentId: String,
) = openDocumentTransfer(file, provider, fileInfo, resource as ResultSuccess<FilePath>, documentId)

/** The writer detached the descriptor: upload once the file stops growing. */
@Suppress("UNCHECKED_CAST")
internal suspend fun handleDetachedFile(
    file: File,
    provider: ElrovelCloudProvider,
    fileInfo: EntityFile,
    resource: ResultSuccess<*>,
    documentId: String,
) = waitSizeAndUpload(resource as ResultSuccess<FilePath>, file, provider, fileInfo, documentId)
