/*
 * Uploads one backup item's local file to the files API as a multipart request and emits the
 * outcome as a single result. The flow builds JSON metadata from the item's name, size and
 * timestamps, pairs it with the file body, and runs the call on the IO dispatcher through
 * safeApiCall. A missing file or a SecurityException becomes a failure result instead of an
 * exception, and each emitted failure wrapping a GenericError is logged.
 */
package com.elrovel.features.backup.data.remote

import filesapi.FilesApi
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.files.data.remote.dto.RemoteFileMetaInfo
import com.elrovel.utils.AppCoroutineDispatchers
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.MutableSharedFlow
import app.extensions.mapResult as mapToEntityResult
import okhttp3.MediaType.Companion.toMediaType
import com.elrovel.features.files.data.remote.ProgressRequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import progress.UploadProgress
import upload.createFilePart
import java.io.File
import java.net.URLEncoder
import java.util.Collections
import com.elrovel.common.domain.entity.FileDoesNotAccessibleError
import com.elrovel.common.domain.entity.FileDoesNotExistError
import com.elrovel.common.domain.entity.GenericError
import results.FavoritesResult
import results.ResultFailure

class BackupRemoteSource(
    private val apiService: FilesApi,
    private val json: Json,
    private val scope: CoroutineScope,
    private val dispatchers: AppCoroutineDispatchers,
) {

    /**
     * The flow is cold, so each collection repeats the upload. localPath and serverFileName must
     * be non-null: the !! operators throw NullPointerException, which the catch below does not
     * handle.
     */
    fun uploadBackupItem(parentID: String, backupItem: EntityBackupItem): Flow<FavoritesResult<*>> {
        return flow {
            // No progress target is supplied, so the file body is sent without progress reporting
            val progressFlow: MutableSharedFlow<UploadProgress>? = null
            val file = File(backupItem.localPath!!)
            try {
                if (!file.exists()) {
                    Timber.i("file does not exist ${backupItem.localPath}")
                    emit(ResultFailure(FileDoesNotExistError(backupItem.localPath)))
                    return@flow
                }
                // The size is read once here and sent in the metadata.
                val length = file.length()
                // The name is form-encoded, so "my photo.jpg" becomes "my+photo.jpg".
                val encodedFileName = URLEncoder.encode(backupItem.serverFileName!!, Charsets.UTF_8.name())

                // lastModified fills both the first and last timestamp slots, and created fills
                // the middle one.
                val remoteFileMetaInfo = RemoteFileMetaInfo(
                    null,
                    encodedFileName,
                    parentID,
                    length,
                    Instant.fromEpochMilliseconds(backupItem.lastModified),
                    Instant.fromEpochMilliseconds(backupItem.created),
                    Instant.fromEpochMilliseconds(backupItem.lastModified)
                )

                val metadataStr = json.encodeToString(RemoteFileMetaInfo.serializer(), remoteFileMetaInfo)
                // Timber.tag applies only to the next log call, so it must stay directly before
                // it.
                Timber.tag("backup")
                Timber.i("remoteFileMetaInfo:" + metadataStr)
                val metadata = Collections.singletonMap(
                    "metadata",
                    metadataStr.toRequestBody("application/json".toMediaType())
                )
                val filePart = file.asRequestBody("application/octet-stream".toMediaType()).let { body ->
                    if (progressFlow != null) {
                        // Each progress callback starts its own coroutine in the injected scope
                        // instead of emitting inline. Only bytesWritten is forwarded;
                        // contentLength is ignored.
                        ProgressRequestBody(body) { bytesWritten, contentLength ->
                            scope.launch {
                                progressFlow.emit(UploadProgress(bytesWritten))
                            }
                        }
                    } else {
                        body
                    }
                }

                val partName = URLEncoder.encode(backupItem.serverFileName, Charsets.UTF_8.name())
                val part = createFilePart(partName, filePart)
                val apiResult = safeApiCall {
                    // The blocking network call is moved to the IO dispatcher so the collector's
                    // context is not blocked.
                    withContext(dispatchers.io) {
                        apiService.uploadFile(metadata, part)
                    }
                }
                // The mapping lambda is empty, so any success payload from the server is dropped.
                emit(mapToEntityResult(apiResult) { })
            } catch (ex: SecurityException) {
                Timber.i("file does not accessible ${backupItem.localPath}, $ex")
                emit(ResultFailure(FileDoesNotAccessibleError(backupItem.localPath)))
            }
        }.onEach { result ->
            when {
                result is ResultFailure -> {
                    val errorCause = result.error
                    if (errorCause is GenericError) {
                        Timber.e(errorCause.error.toString())
                    }
                }
            }
        }
    }

}
