/*
 * Works out where downloaded files live on the device and describes them as FilePath values. Each
 * file sits at root/id/sanitized-name, where the root comes from getDownloadRootDirectoryPath. The
 * two flow methods run on the IO dispatcher and emit a single value: null when a directory is
 * unavailable, otherwise a FilePath with a FileProvider URI under a fixed authority. One method
 * reports a file that already exists, and the other prepares a fresh target path.
 */
package com.elrovel.features.download.data

import android.content.Context
import android.os.Environment
import androidx.core.content.FileProvider
import app.extensions.sanitizeFileName
import app.net.AppServices
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.threeten.bp.Instant
import java.io.File

class DownloadFileRepository(
    private val context: Context,
    private val dispatchers: AppCoroutineDispatchers,
    private val fileHelper: AppServices,
) {

    // Prefers the external downloads folder and falls back to internal storage.
    suspend fun getDownloadRootDirectoryPath(): String? = withContext(dispatchers.io) {
        val externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The external folder is used only if it is non-null and already exists or can be created;
        // otherwise the internal filesDir/Download folder is chosen.
        val downloadDir = if (externalDir != null && (externalDir.exists() || externalDir.mkdirs())) {
            externalDir
        } else {
            File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
        }
        // The internal fallback can also fail to be created, which gives null.
        if (!downloadDir.exists() && !downloadDir.mkdirs()) return@withContext null
        downloadDir.absolutePath
    }

    fun getExistUriPathForFile(
        id: String,
        name: String,
    ): Flow<FilePath?> = flow flow@{
        // A null root ends the flow after emitting null, so collectors always get one value.
        val rootPath = getDownloadRootDirectoryPath() ?: return@flow emit(null)
        val rootDir = File(rootPath)
        val remoteDir = File(rootDir, id)
        if (!remoteDir.exists()) return@flow emit(null)

        // Both flow methods sanitize the name the same way, so a file prepared by
        // provideNewUriPathForFile is found later by getExistUriPathForFile.
        val file = File(
            remoteDir.path + File.separator + name.sanitizeFileName()
        )
        if (!file.exists()) return@flow emit(null)

        val uri = FileProvider.getUriForFile(context, "com.elrovel.elrovel.fileProvider", file)

        // All three dates come from lastModified because java.io.File exposes no separate creation
        // or access time.
        FilePath(
            absolutePath = file.absolutePath,
            uriString = uri.toString(),
            fullName = file.name,
            nameWithoutExtension = file.nameWithoutExtension,
            mimeType = fileHelper.getMimeType(file.absolutePath),
            createdDate = Instant.ofEpochMilli(file.lastModified()),
            modifiedDate = Instant.ofEpochMilli(file.lastModified()),
            accessDated = Instant.ofEpochMilli(file.lastModified()),
            fileSize = file.length(),
        ).let { emit(it) }
    }.flowOn(dispatchers.io)

    fun provideNewUriPathForFile(
        id: String,
        name: String,
    ): Flow<FilePath?> = flow flow@{
        val rootPath = getDownloadRootDirectoryPath() ?: return@flow emit(null)
        val rootDir = File(rootPath)
        if (!rootDir.exists() && !rootDir.mkdirs()) return@flow emit(null)

        val remoteDir = File(rootDir, id)
        if (!remoteDir.exists() && !remoteDir.mkdirs()) return@flow emit(null)

        val file = File(
            remoteDir.path + File.separator + name.sanitizeFileName()
        )
        // Any file already at this path is deleted so the caller starts from an empty target.
        if (file.exists()) file.delete()
        val uri = FileProvider.getUriForFile(context, "com.elrovel.elrovel.fileProvider", file)

        // The size is null because nothing has been written yet, and all three timestamps are the
        // current time.
        FilePath(
            absolutePath = file.absolutePath,
            uriString = uri.toString(),
            fullName = file.name,
            nameWithoutExtension = file.nameWithoutExtension,
            mimeType = fileHelper.getMimeType(file.absolutePath),
            createdDate = Instant.now(),
            modifiedDate = Instant.now(),
            accessDated = Instant.now(),
            fileSize = null,
        ).let { emit(it) }
    }.flowOn(dispatchers.io)
}
