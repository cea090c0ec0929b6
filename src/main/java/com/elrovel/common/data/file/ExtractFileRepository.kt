package com.elrovel.common.data.file

import android.net.Uri
import com.elrovel.common.domain.file.IExtractFileInteractor
import com.elrovel.common.domain.file.entity.FilePath
import failure.ExtractFailureReason
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.Logger3 as Logger
import org.threeten.bp.Instant
import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.elrovel.utils.AppCoroutineDispatchers
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.flowOn
import app.net.AppServices
import androidx.core.net.toFile
import app.extensions.sanitizeFileName
import logging.Logger3

// Largest accepted file size in bytes
private const val MAX_FILE_SIZE = 2147483648L

class ExtractFileRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dispatchers: AppCoroutineDispatchers,
    private val removeFileRepository: RemoveFileRepository,
    private val pathEncoder: AppServices,
) {
    /**
     * On every path that returns normally this flow emits a single result. An empty uri list
     * reaches the final check with no files and yields Failed(GENERAL). Exceptions other than the
     * two caught here propagate to the collector.
     */
    fun extractFilesFromUris(uris: List<String>): Flow<IExtractFileInteractor.ExtractFilesResult> = flow {
        val files = ArrayList<FilePath>()
        // Each call gets its own folder, named after the current time in milliseconds, so imports
        // never share a directory.
        val importDirectory = getDirectoryPath("import")
        if (importDirectory != null) {
            for (uriString in uris) {
                val uri = Uri.parse(uriString)
                try {
                    val path = extractFile(uri, importDirectory)
                    Logger.debug("extracted file: $path for uri: $uri")
                    // Null means the metadata query returned nothing, the provider gave no name,
                    // or the copy failed. The whole import folder is then removed, including
                    // copies of earlier uris in this call.
                    if (path == null) {
                        deleteDirectory(File(importDirectory))
                        emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
                        return@flow
                    }
                    files.add(path)
                } catch (e: TooLargeFileException) {
                    cleanUnsuccessfullOperationFiles(files)
                    emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.FILE_TOO_LARGE))
                    return@flow
                } catch (e: SecurityException) {
                    Logger.error("extractFilesFromUris security exception $e")
                    cleanUnsuccessfullOperationFiles(files)
                    emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
                    return@flow
                }
            }
        } else {
            cleanUnsuccessfullOperationFiles(files)
            emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
            return@flow
        }
        if (files.isNotEmpty()) {
            emit(IExtractFileInteractor.ExtractFilesResult.Success(files))
        } else {
            emit(IExtractFileInteractor.ExtractFilesResult.Failed(ExtractFailureReason.GENERAL))
        }
    }

    /**
     * Files are removed one at a time through removeFile, which suspends and switches to the IO
     * dispatcher.
     */
    suspend fun cleanUnsuccessfullOperationFiles(filePaths: ArrayList<FilePath>) {
        filePaths.forEach { filePath ->
            // A file-scheme entry is the user's own file, not a copy, so it is kept.
            if (!filePath.uriString.startsWith("file://")) removeFileRepository.removeFile(filePath.absolutePath)
        }
    }

    /**
     * Returns null when no metadata row or display name is found or the copy does not succeed. An
     * IOException raised inside is logged and also turns into null.
     */
    private fun createFilePath(uri: Uri, folderPath: String): FilePath? {
        var filePath: FilePath? = null
        try {
            if (uri.toString().startsWith("file://")) {
                val sourceFile = uri.toFile()
                if (sourceFile.exists()) {
                    if (sourceFile.length() > MAX_FILE_SIZE)
                        throw TooLargeFileException()
                    return FilePath(
                        absolutePath = sourceFile.absolutePath,
                        uriString = uri.toString(),
                        fullName = sourceFile.name,
                        nameWithoutExtension = sourceFile.nameWithoutExtension,
                        fileSize = sourceFile.length(),
                        mimeType = pathEncoder.getMimeType(sourceFile.absolutePath),
                        modifiedDate = Instant.ofEpochMilli(sourceFile.lastModified()),
                        createdDate = Instant.ofEpochMilli(sourceFile.lastModified()),
                        accessDated = Instant.ofEpochMilli(sourceFile.lastModified())
                    )
                }
            }

            val contentResolver: ContentResolver = context.contentResolver
            val fileNameAndMimeType = getFileMetaInfo(
                contentResolver = contentResolver,
                uri = uri
            )
            fileNameAndMimeType?.let { fileMetaInfo ->
                val fileName = fileMetaInfo.fileName
                fileName?.let {
                    Logger3.instance.debug("fileNameAndMimeType of attachment:$fileNameAndMimeType")
                    // If the name is taken, numbered subfolders are tried in order. For example,
                    // with a.pdf already in folder F, the loop tries F/1/a.pdf, then F/2/a.pdf,
                    // and so on, creating each subfolder as needed. It stops at the first path
                    // that does not exist.
                    var path = folderPath + File.separator + fileName.sanitizeFileName()
                    var index = 1
                    while (File(path).exists()) {
                        val directoryFile = File("$folderPath${File.separator}${index}")
                        if (!directoryFile.exists()) {
                            if (!directoryFile.mkdirs()) {
                                // This is a plain Exception rather than an IOException, so it is
                                // not caught by this method's handler and reaches the caller.
                                throw Exception("Unable create directory $folderPath${File.separator}${index}")
                            }
                        }
                        path =
                            "$folderPath${File.separator}${index}${File.separator}${fileName.sanitizeFileName()}"
                        index++
                    }
                    val saved = copyFileFromUri(
                        contentResolver = context.contentResolver,
                        uri = uri,
                        path = path,
                    )
                    if (saved) {
                        // The extension keeps its dot, so replacing it strips it from the name:
                        // "report.pdf" gives ".pdf" and then "report".
                        val extension = getFileExtension(fileName)
                        val fileNameWithoutExtension =
                            if (!extension.isNullOrEmpty())
                                fileName.replace(
                                    oldValue = extension,
                                    newValue = "",
                                )
                            else
                                fileName
                        // The dates come from provider metadata, but fileSize is measured on the
                        // written copy rather than taken from the provider's SIZE column.
                        filePath = FilePath(
                            absolutePath = path,
                            uriString = uri.toString(),
                            fullName = fileName,
                            nameWithoutExtension = fileNameWithoutExtension,
                            mimeType = fileMetaInfo.mimeType,
                            createdDate = fileMetaInfo.dateCreated,
                            modifiedDate = fileMetaInfo.sourceLastModified,
                            accessDated = fileMetaInfo.sourceLastModified,
                            fileSize = File(path).length(),
                        )
                    }
                }
            }
        } catch (e: IOException) {
            Logger3.instance.error("addUriToPath $e")
        }
        return filePath
    }

    /**
     * Streams the input in 512 KiB chunks and returns true only after the whole stream is written.
     * It returns false when openInputStream yields null or an IOException occurs. The limit
     * applies to the running total after each write, so a file of exactly MAX_FILE_SIZE bytes is
     * accepted and one more byte makes it fail.
     */
    @Throws(TooLargeFileException::class)
    private fun copyFileFromUri(
        contentResolver: ContentResolver,
        uri: Uri,
        path: String,
    ): Boolean {
        try {
            contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(path).use { fileOutputStream ->
                    val bytes = ByteArray(512 * 1024)
                    var byteRead: Int = inputStream.read(bytes)
                    var totalByteCount = 0L
                    // read returns -1 at the end of the stream, which ends the loop.
                    while (byteRead > 0) {
                        fileOutputStream.write(bytes, 0, byteRead)
                        totalByteCount += byteRead
                        if (totalByteCount <= MAX_FILE_SIZE) {
                            byteRead = inputStream.read(bytes)
                        } else {
                            // The partial file is removed before the exception leaves, so the
                            // caller never sees an oversized copy.
                            try {
                                File(path).delete()
                            } catch (e: Exception) {
                            }
                            throw TooLargeFileException()
                        }
                    }

                }
            } ?: return false
            return true
        } catch (e: IOException) {
            Logger3.instance.error("copyFileFromImportItem $e")
        }
        return false
    }

    /**
     * Descends only into directories that have children. A plain file has no listing, so it goes
     * straight to delete. Failed deletes are not reported.
     */
    private fun deleteRecursive(fileDirectory: File) {
        Logger3.instance.info("deleteRecursive fileOrDirectory:${fileDirectory.absolutePath}")
        try {
            val listFiles = fileDirectory.listFiles()
            if (listFiles != null && listFiles.isNotEmpty()) {
                if (fileDirectory.isDirectory) {
                    for (child in listFiles) deleteRecursive(child)
                }
            }
            fileDirectory.delete()
        } catch (e: IOException) {
            Logger3.instance.error("deleteRecursive fileDirectory $e")
        }
    }

    private fun getFileExtension(fileName: String): String? {
        // Returns the text after the last dot, with the dot: "archive.tar.gz" gives ".gz", and a
        // name with no dot gives null.
        return if (fileName.contains(".")) ".${fileName.split(".").last()}" else null
    }

    /**
     * Unlike extractFilesFromUris, uris that produce null are skipped silently, and paths are
     * emitted one by one. flowOn moves the whole loop, including the copies, to the IO dispatcher.
     */
    fun extractFilePaths(uriStrings: List<String>): Flow<FilePath> {
        Logger3.instance.info("extractFilesFromUris uriStrings:${uriStrings}")
        return flow {
            var folderPath: String? = null
            val filePaths = ArrayList<FilePath>()
            try {
                folderPath = createCacheDir(folderName = "uris2files")
                // If createCacheDir returned null, nothing is emitted and the flow completes
                // empty.
                if (!folderPath.isNullOrEmpty()) {
                    uriStrings.forEach { uriStr ->
                        val uri = Uri.parse(uriStr)
                        Logger3.instance.info("extractFilesFromUris uriStr:${uriStr}")
                        createFilePath(
                            uri = uri,
                            folderPath = folderPath
                        )?.let {
                            Logger3.instance.info("extractFilesFromUris file exists:${File(it.absolutePath).exists()}  uri:${uri}")
                            filePaths.add(it)
                            emit(it)
                        }
                    }
                }
            } catch (e: Exception) {
                // TooLargeFileException and OutOfStorageSpaceException end the flow normally after
                // cleanup. Every other exception is rethrown before cleanup runs, so its files
                // stay on disk.
                if (e is TooLargeFileException) {
                    Logger3.instance.info("tooLargeFileName ${e.tooLargeFileName}")
                } else if (e is OutOfStorageSpaceException) {
                    // out of storage space is not rethrown
                } else {
                    Logger3.instance.error("view $uriStrings $e")
                    throw e
                }
                // Paths already emitted to the collector are deleted here as well, together with
                // the whole per-call folder.
                cleanUnsuccessfullOperationFiles(filePaths)
                folderPath?.let {
                    deleteRecursive(File(it))
                }
            }
        }.flowOn(dispatchers.io)
    }

    @Throws(TooLargeFileException::class)
    private fun getFileMetaInfo(contentResolver: ContentResolver, uri: Uri): FileMetaInfo? {
        // Columns are looked up by name below, so a column the provider omits is simply skipped.
        // Optional columns are appended last.
        val projection = with(
            arrayListOf(
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                OpenableColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
            )
        ) {
            // DATE_TAKEN is requested only from Android Q onward. On older devices the later check
            // on the projection skips it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(MediaStore.Images.ImageColumns.DATE_TAKEN)
            }
            // COLUMN_LAST_MODIFIED exists only for DocumentsProvider uris, so it is requested just
            // for those.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                add(DocumentsContract.Document.COLUMN_LAST_MODIFIED)
            }
            this
        }.toTypedArray()

        // Only the first row is read. A null cursor or an empty result makes the method return
        // null.
        contentResolver.query(
            uri, projection, null, null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnNames = cursor.columnNames
                var fileName: String? = null
                var mimeType: String? = null
                var size: Long? = null
                var dateAdded: Long? = null
                var dateModified: Long? = null
                var dateTaken: Long? = null
                var documentLastModified: Long? = null

                // Values are read by column name. A column the provider did not return has index
                // -1 and is skipped.
                val indexDisplayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (indexDisplayName >= 0) {
                    fileName = cursor.getString(indexDisplayName)
                }

                run {
                    val mimeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                    if (mimeIndex >= 0) {
                        mimeType = cursor.getString(mimeIndex)
                    }
                }
                run {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex >= 0) {
                        size = cursor.getLong(sizeIndex)
                        // The provider's reported size is checked before any byte is copied, so a
                        // file that is too large fails early.
                        if (size > MAX_FILE_SIZE)
                            throw TooLargeFileException()
                    }
                }
                run {
                    val index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
                    if (index >= 0) {
                        // MediaStore stores DATE_ADDED and DATE_MODIFIED in seconds, while
                        // DATE_TAKEN and the document's last-modified value are in milliseconds.
                        // The conversions below depend on this.
                        dateAdded = cursor.getString(index)?.toLong()
                    }
                }
                run {
                    val index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    if (index >= 0) {
                        dateModified = cursor.getString(index)?.toLong()
                    }
                }
                if (projection.contains(MediaStore.Images.ImageColumns.DATE_TAKEN)) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                    if (index >= 0) {
                        val dateTakenString = cursor.getString(index)
                        dateTaken = dateTakenString?.toLong()
                        Logger3.instance.debug("dateTaken: $dateTakenString")
                    }
                }
                if (projection.contains(DocumentsContract.Document.COLUMN_LAST_MODIFIED)) {
                    val index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED)
                    if (index >= 0) {
                        val documentDateModifiedString = cursor.getString(index)
                        documentLastModified = documentDateModifiedString?.toLong()
                        Logger3.instance.debug("documentDateModifiedString: $documentDateModifiedString")
                    }
                }

                Logger3.instance.debug(
                    "dateAdded: $dateAdded " +
                            "dateModified: $dateModified " +
                            "columnNamesSize:${columnNames.size}"
                )

                // If no MediaStore date is present, the document's last-modified value in
                // milliseconds stands in for both dates. It is divided by 1000 to match the
                // seconds unit: 5123 ms becomes 5 s and later 5000 ms, dropping the remainder.
                if (dateTaken == null &&
                    dateAdded == null &&
                    dateModified == null &&
                    documentLastModified != null
                ) {
                    dateAdded = documentLastModified / 1000
                    dateModified = documentLastModified / 1000
                }

                // Precedence for the creation date is DATE_TAKEN (milliseconds), then DATE_ADDED
                // (seconds times 1000), then the current time when DATE_ADDED is missing or zero.
                val dateCreated = when {
                    dateTaken != null -> Instant.ofEpochMilli(dateTaken)
                    dateAdded == null || dateAdded == 0L -> Instant.now()
                    else -> Instant.ofEpochMilli(dateAdded * 1000)
                }

                // A missing or zero modification date falls back to the current time instead of
                // the epoch.
                val sourceLastModified = when {
                    dateModified == null || dateModified == 0L -> Instant.now()
                    else -> Instant.ofEpochMilli(dateModified * 1000)
                }

                return FileMetaInfo(
                    fileName = fileName,
                    mimeType = mimeType,
                    fileSize = size,
                    dateCreated = dateCreated,
                    sourceLastModified = sourceLastModified,
                )
            }
        }
        return null
    }

    /**
     * Tries <externalCacheDir>/<folderName>/<current millis> first and falls back to the same
     * layout under the internal cacheDir. It returns null only when neither folder can be created.
     */
    internal fun createCacheDir(folderName: String): String? {
        val folderPath =
            "${context.externalCacheDir}${File.separator}$folderName${File.separator}${Instant.now().toEpochMilli()}"
        val directoryFile = File(folderPath)
        if (!directoryFile.exists()) {
            if (!directoryFile.mkdirs()) {
                val cacheFolderPath =
                    "${context.cacheDir}${File.separator}$folderName${File.separator}${Instant.now().toEpochMilli()}"
                val cacheDirectoryFile = File(cacheFolderPath)
                if (!cacheDirectoryFile.exists()) {
                    if (!cacheDirectoryFile.mkdirs()) {
                        return null
                    }
                }
                return cacheDirectoryFile.absolutePath
            }
        }
        return directoryFile.absolutePath
    }


    /**
     * Both dates are never null, since getFileMetaInfo substitutes the current time. The name,
     * type and size stay null when the provider omits them.
     */
    data class FileMetaInfo(
        val fileName: String?,
        val mimeType: String?,
        val fileSize: Long?,
        val dateCreated: Instant,
        val sourceLastModified: Instant,
    )

    /** A new folder of the cache for one import, named after the current time. */
    private fun getDirectoryPath(folderName: String): String? = createCacheDir(folderName)

    /** Copies one uri into directory; null when it could not be read or copied. */
    private fun extractFile(uri: Uri, directory: String): FilePath? = createFilePath(uri, directory)

    /** Removes a folder with everything in it. */
    private fun deleteDirectory(directory: File) = deleteRecursive(directory)
}
