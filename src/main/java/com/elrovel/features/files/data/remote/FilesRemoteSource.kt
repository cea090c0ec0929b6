/*
 * Turns calls on FilesApi into FavoritesResult values for the files feature. Every request is
 * wrapped in safeApiCall so that a failed call comes back as a result, and mapResult converts
 * response DTOs into domain entities. Four queries (folder contents, recent, search and root
 * search) suspend and return their result once. Most of the other calls build cold flows that emit
 * one result each time they are collected, and many of those log every emission through Timber in
 * onEach. uploadFile sends JSON metadata and the file bytes as a multipart request, optionally
 * wrapping the bytes so that progress reaches launchProgress, which emits on the class's shared
 * scope.
 */
package com.elrovel.features.files.data.remote

import filesapi.FilesApi
import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.data.remote.dto.RemoteFileMetaInfo
import com.elrovel.features.files.domain.entity.EntityOfficeType
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MultipartBody
import java.io.File
import java.net.URLEncoder
import com.elrovel.common.domain.entity.FileDoesNotAccessibleError
import com.elrovel.common.domain.entity.FileDoesNotExistError
import com.elrovel.common.domain.entity.GenericError
import results.ResultFailure
import com.elrovel.features.files.data.remote.dto.MoveFileRequestDTO
import com.elrovel.features.files.data.remote.dto.RemoteCreateFolderRequestDTO
import com.elrovel.features.files.data.remote.dto.RemoteCreateOfficeRequestDTO
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFiles
import kotlinx.coroutines.launch
import results.FavoritesResult
import move.MoveFileOptions

/**
 * json is used only to encode upload metadata, and scope only to run progress emissions in
 * launchProgress. apiService and dispatchers are internal rather than private, so code in the same
 * module that holds this instance can use them. The upload part callback built in uploadFile
 * receives such an instance.
 */
class FilesRemoteSource(
    internal val apiService: FilesApi,
    private val json: Json,
    private val scope: CoroutineScope,
    internal val dispatchers: AppCoroutineDispatchers,
) {
    /**
     * Unlike the flow functions below, this suspends and returns the mapped result directly.
     */
    suspend fun getFolderContents(
        id: String,
        pageIndex: Int,
        pageSize: Int,
        sortExpression: String,
        filter: Int,
        sortDescending: Boolean,
        includeHidden: Boolean,
        includeParent: Boolean
    ) = safeApiCall {
        withContext(dispatchers.io) {
            apiService.getFolderContents(
                id,
                pageIndex,
                pageSize,
                sortExpression,
                filter,
                sortDescending,
                includeHidden,
                includeParent
            )
        }
    }.mapResult { it.toDomain() }

    /**
     * Nothing is requested until the flow is collected, and collecting it twice asks the server
     * twice. The second API argument is always true, and the result is shaped by mapFileOfficeUrl.
     */
    fun getFileOfficeUrl(key: String) = flow {
        emit(
            safeApiCall {
                withContext(dispatchers.io) {
                    apiService.getFileOfficeUrl(key, true)
                }
            }.mapResult(::mapFileOfficeUrl)
        )
    }

    fun getIndex(
        query: String,
        parentId: String,
        path: String,
        depth: Int,
        preFetchChildrenInDepth: Boolean
    ) = flow {
        emit(
            safeApiCall {
                withContext(dispatchers.io) {
                    // All five arguments are forwarded unchanged and in the same order, and
                    // mapIndex shapes the response.
                    apiService.getIndex(
                        query,
                        parentId,
                        path,
                        depth,
                        preFetchChildrenInDepth
                    )
                }
            }.mapResult(::mapIndex)
        )
    }

    fun getIndexInRecent(
        query: String,
        key: String,
    ) = flow {
        emit(
            safeApiCall {
                withContext(dispatchers.io) {
                    // Only query and key come from the caller. The last three arguments are fixed
                    // here for every call, so changing how this lookup behaves means editing them
                    // in this call.
                    apiService.getIndexInRecent(
                        query,
                        key,
                        2,
                        false,
                        null
                    )
                }
            }.mapResult(::mapIndexInRecent)
        )
    }


    fun createFolder(parentID: String, name: String): Flow<FavoritesResult<EntityFile>> {
        val apiCallResult = flow {
            val result = safeApiCall {
                // This flow adds no withContext, so as far as this class goes the request runs in
                // the collector's context rather than on the io dispatcher.
                apiService.createFolder(
                    RemoteCreateFolderRequestDTO(
                        parentID = parentID,
                        name = name,
                    )
                )
            }
            emit(result.mapResult { it.toDomain() })
        }

        val createFolderResult =
            apiCallResult
                .onEach { message ->
                    Timber.i("createFolder: $message")
                    // Every emission goes to Timber.i. A GenericError is also passed to Timber.e.
                    // The value passes through unchanged, and other error types are only sent to
                    // Timber.i.
                    if (message is ResultFailure) {
                        val error = message.error
                        if (error is GenericError) Timber.e(error.error.toString())
                    }
                }

        return createFolderResult
    }

    fun createOfficeFile(
        fileId: String?,
        name: String,
        fileType: EntityOfficeType?,
    ): Flow<FavoritesResult<EntityFile>> {
        val apiCallResult = flow {
            val result = safeApiCall {
                // A null fileId is sent as an empty parentID, a null fileType falls back through
                // officeTypeCode, and isLocal is always true.
                apiService.createOfficeFile(
                    RemoteCreateOfficeRequestDTO(
                        parentID = fileId.orEmpty(),
                        name = name,
                        officeType = officeTypeCode(fileType), isLocal = true
                    )
                )
            }
            // Success carries the created document.
            emit(result.mapResult { it.toDomain() })
        }

        val createFileResult =
            apiCallResult.onEach { message ->
                Timber.i("createFile: $message")
                if (message is ResultFailure) {
                    val error = message.error
                    if (error is GenericError) Timber.e(error.error.toString())
                }
            }

        return createFileResult
    }

    /**
     * The empty mapResult lambda discards the response body, so a success carries Unit. As with
     * the other flows, the request runs once per collection and is logged.
     */
    fun deleteFile(fileId: String) = flow { emit(safeApiCall { apiService.deleteFile(fileId) }.mapResult { }) }
        .onEach { message ->
            Timber.i("deleteFile: $message")
            if (message is ResultFailure) {
                val error = message.error
                if (error is GenericError) Timber.e(error.error.toString())
            }
        }


    /**
     * Runs on the io dispatcher; a failed call becomes a ResultFailure like the other calls.
     */
    fun getFile(id: String) = flow { emit(safeApiCall { withContext(dispatchers.io) { apiService.getFile(id) } }.mapResult { it.toDomain() }) }


    fun getFileByPath(path: String): Flow<FavoritesResult<EntityFile>> {
        val result = flow {
            // No withContext here either, so the call runs in the collector's context.
            val fileResult = safeApiCall { apiService.getFileByPath(path) }
            emit(fileResult.mapResult { it.toDomain() })
        }

        val getFileResult =
            result
                .onEach { message ->
                    Timber.i("getFileByPath: $message")
                    if (message is ResultFailure) {
                        val error = message.error
                        if (error is GenericError) Timber.e(error.error.toString())
                    }
                }

        return getFileResult
    }


    fun getIndexInSearchResults(
        searchCriteria: String,
        id: String,
        sortExpression: String,
        discardTrash: Boolean,
    ) =
        flow {
            emit(
                safeApiCall { apiService.getIndexInSearchResults(
                    id,
                    searchCriteria,
                    sortExpression,
                    discardTrash
                ) }.mapResult(::mapIndex)
            )
        }

    fun getIndexInSearchResultsInFolder(
        searchCriteria: String,
        parentId: String,
        id: String,
        sortExpression: String,
        discardTrash: Boolean,
    ) =
        flow {
            emit(
                safeApiCall { apiService.getIndexInSearchResultsInFolder(
                    parentId,
                    id,
                    searchCriteria,
                    sortExpression,
                    discardTrash
                ) }.mapResult(::mapIndex)
            )
        }

    /**
     * Runs once per call like getFolderContents. fileId may be null and is forwarded as-is.
     * So is source, the media screen's MediaFilter name.
     */
    suspend fun getRecent(
        offset: Int,
        limit: Int,
        sortExpression: String?,
        type: Int,
        shouldUseImagePackagePreview: Boolean,
        fileId: String?,
        source: String? = null,
    ): FavoritesResult<EntityFiles> {
        val result = safeApiCall {
            // All seven values are forwarded unchanged, including a null sortExpression, fileId or
            // source, and no dispatcher switch happens here.
            apiService.getRecent(
                offset,
                limit,
                sortExpression,
                type,
                shouldUseImagePackagePreview,
                fileId,
                source
            )
        }.mapResult { it.toDomain() }

        return result
    }

    /**
     * discardTrash holds a MoveFileOptions value. When it is null, the value of
     * MoveFileOptions.DEFAULT is sent as mode, and a null parentId is sent as an empty string.
     */
    fun moveFile(fileId: String, parentId: String?, name: String, discardTrash: MoveFileOptions?): Flow<FavoritesResult<Unit>> {
        val apiCallResult = flow {
            val result = safeApiCall {
                apiService.moveFile(
                    fileId, MoveFileRequestDTO(
                        name = name,
                        parentID = parentId.orEmpty(),
                        mode = (discardTrash ?: MoveFileOptions.DEFAULT).value
                    )
                )
            }
            // The response payload is dropped, so a success carries Unit, matching the declared
            // Flow<FavoritesResult<Unit>>.
            emit(result.mapResult { })
        }

        val resultUnit = apiCallResult.onEach { message ->
            Timber.i("moveFile: $message")
            if (message is ResultFailure) {
                val error = message.error
                if (error is GenericError) Timber.e(error.error.toString())
            }
        }

        return resultUnit
    }

    suspend fun search(
        folderId: String?,
        name: String?,
        offset: Int,
        limit: Int,
        sortExpression: String?,
        discardTrash: Boolean,
    ): FavoritesResult<EntityFiles> {
        val result =
            safeApiCall {
                // A null folderId is sent as an empty string, while a null name or sortExpression
                // is passed on as null.
                apiService.search(
                    folderId.orEmpty(),
                    name,
                    offset,
                    limit,
                    sortExpression,
                    discardTrash
                )
            }.mapResult { it.toDomain() }

        return result
    }

    suspend fun searchInRoot(
        name: String?,
        offset: Int,
        limit: Int,
        sortExpression: String?,
        discardTrash: Boolean,
    ): FavoritesResult<EntityFiles> {
        val result = safeApiCall {
            // This call is the same as search but has no folder argument.
            apiService.searchInRoot(
                name,
                offset,
                limit,
                sortExpression,
                discardTrash
            )
        }.mapResult { it.toDomain() }

        return result
    }

    fun uploadFile(
        parentID: String,
        filePath: FilePath,
        filesUploadProgressCallback: MutableSharedFlow<Long?>?,
    ): Flow<FavoritesResult<EntityFile>> {
        // The order of steps is: check that the file exists, encode the metadata, build the file
        // body, optionally wrap it for progress, wrap it in a form part, then call the API. A
        // missing file emits FileDoesNotExistError and never reaches the API.
        val uploadFlow = flow {
            val file = File(filePath.absolutePath)
            try {
                if (file.exists().not()) {
                    Timber.i("file does not exist ${filePath.absolutePath}")
                    emit(ResultFailure(FileDoesNotExistError(filePath.absolutePath)))
                } else {
                    Timber.i("start upload file: ${file.absolutePath} with size: ${file.length()}")
                    // Each null FilePath value falls back to the file on disk or to the current
                    // time. For example, a fullName of "Q1 report.pdf" is sent as "Q1+report.pdf",
                    // because URLEncoder turns spaces into plus signs. Dates pass through epoch
                    // milliseconds, so any finer precision is lost. Each fallback calls
                    // Clock.System.now() separately, so three missing dates can differ slightly.
                    val metaDataInfo = json.encodeToString(

                        RemoteFileMetaInfo

                            .serializer(), RemoteFileMetaInfo(
                            null,
                            URLEncoder.encode(filePath.fullName ?: file.name, Charsets.UTF_8.name()),
                            parentID,
                            filePath.fileSize ?: file.length(),
                            filePath.modifiedDate?.let { Instant.fromEpochMilliseconds(it.toEpochMilli()) }
                                ?: Clock.System.now(),
                            filePath.createdDate?.let { Instant.fromEpochMilliseconds(it.toEpochMilli()) }
                                ?: Clock.System.now(),
                            filePath.accessDated?.let { Instant.fromEpochMilliseconds(it.toEpochMilli()) }
                                ?: Clock.System.now(),
                        )
                    )
                    Timber.d("metaDataInfo:$metaDataInfo filePath: $filePath")

                    // The map holds the encoded JSON under the key "metadata" and is sent
                    // alongside the file part.
                    val map = mapOf("metadata" to metaDataInfo.toRequestBody("application/json".toMediaType()))
                    var body: RequestBody = file.asRequestBody(
                        "application/octet-stream".toMediaType()
                    )

                    // The name is encoded the same way as the metadata name, so both carry an
                    // identical string.
                    val fileName = URLEncoder.encode(filePath.fullName ?: file.name, Charsets.UTF_8.name())
                    // Wrap the body so upload progress is reported to the callback
                    filesUploadProgressCallback?.let { callBack ->
                        body = ProgressRequestBody(
                            body,
                            FilesUploadPartCallback(this@FilesRemoteSource, callBack)
                        )
                    }
                    // The form field for the bytes is named "file", and the encoded name is sent
                    // as its filename.
                    val part =
                        MultipartBody.Part.createFormData(
                            "file",
                            fileName,
                            body
                        )



                    // Success carries the uploaded file as the server reports it.
                    val result = safeApiCall {
                        apiService.uploadFile(map, part)
                    }.mapResult { it.toDomain() }


                    emit(result)

                }
            } catch (ex: SecurityException) {
                // A SecurityException raised in this block, for instance by exists or length when
                // access is denied, becomes FileDoesNotAccessibleError. Other exception types are
                // not caught here.
                Timber.i("file does not accessible ${filePath.absolutePath}, $ex")
                emit(ResultFailure(FileDoesNotAccessibleError(filePath.absolutePath)))
            }

        }

        // Both the early failures and the API result go through this logging before reaching the
        // collector.
        return uploadFlow.onEach { message ->
            Timber.i("uploadFile: $message")
            if (message is ResultFailure) {
                val error = message.error
                if (error is GenericError) Timber.e(error.error.toString())
            }
        }
    }

    /** The code the server uses for an Office document type (Word when none is given). */
    private fun officeTypeCode(type: EntityOfficeType?): Int = when (type) {
        // Any other EntityOfficeType entry also maps to 0, the same code sent for null.
        EntityOfficeType.PowerPoint -> 1
        EntityOfficeType.Excel -> 2
        else -> 0
    }

    /** Publishes the bytes written so far of an upload to its progress flow. */
    fun launchProgress(progress: MutableSharedFlow<Long?>, bytesWritten: Long?, totalBytes: Long?) {
        // Each report starts its own coroutine on the shared scope with the io dispatcher, so the
        // caller returns at once instead of suspending until collectors of the shared flow take
        // the value. Only bytesWritten is emitted.
        scope.launch(dispatchers.io) { progress.emit(bytesWritten) }
    }
}
