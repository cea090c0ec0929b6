package com.elrovel.features.files.data.remote

import D0.p_2
import api.FilesApiService
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.data.remote.dto.RemoteFileMetaInfo
import com.elrovel.features.files.domain.entity.EntityOfficeType
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.MutableSharedFlow
import app.extensions.mapResult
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

/**
 * Keeps no mutable state of its own, so methods can be called in any order. Each call builds its
 * own request, and json is used only to encode upload metadata.
 */
class FilesRemoteSource(
    private val apiService: FilesApiService,
    private val json: Json,
    private val scope: CoroutineScope,
    private val dispatchers: AppCoroutineDispatchers,
) {

    /**
     * The returned flow is cold, so no request is sent until it is collected. Each collection
     * sends a new create-folder request and emits one mapped result.
     */
    fun createFolder(parentID: String, name: String): Flow<*> {
        val apiCallResult = flow {
            val result = safeApiCall {
                apiService.createFolder(
                    CreateFolderRequest(
                        parentID = parentID,
                        name = name,
                    )
                )
            }
            emit(result.mapResult { it.toDomain() })
        }

        val createFolderResult =
            apiCallResult
                .onEach
                { message ->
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

    /**
     * fileId and fileType are nullable and are copied into CreateOfficeFileRequest exactly as
     * given, with no defaulting here.
     */
    fun createOfficeFile(
        fileId: String?,
        name: String,
        fileType: EntityOfficeType?,
    ): Flow<*> {
        val apiCallResult = flow {
            val result = safeApiCall {
                apiService.createOfficeFile(
                    CreateOfficeFileRequest(
                        id = fileId,
                        name = name,
                        fileType = fileType
                    )
                )
            }
            // mapResult with an empty lambda maps the payload to Unit, so collectors learn only
            // the outcome of the call and get no data from the response.
            emit(result.mapResult { })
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
     * Follows the same pattern as createFolder in a single expression: a call wrapped in
     * safeApiCall, a result mapped to Unit, and the same Timber logging. The return type is
     * inferred.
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
     * Not wrapped in safeApiCall, so an exception from the service call reaches the collector
     * instead of becoming an ResultFailure.
     */
    fun getFile(id: String) = flow { emit(apiService.getFile(id)) }


    fun getFileByPath(path: String): Flow<*> {
        val result = flow {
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

    /**
     * Like getFile, this emits whatever apiService.getFileOfficeUrl returns, without safeApiCall
     * or logging, so a thrown exception reaches the collector.
     */
    fun getFileOfficeUrl(id: String) = flow { emit(apiService.getFileOfficeUrl(id)) }

    /**
     * Suspends and returns the mapped result directly, so unlike the flow-based calls it runs
     * exactly once per invocation and is not passed to Timber.i.
     */
    suspend fun getFolderContents(
        id: String?,
        offset: Int,
        limit: Int,
        sortExpression: String?,
        type: Int,
        shouldUseImagePackagePreview: Boolean,
        isAbsolutePathVisible: Boolean,
        discardTrash: Boolean,
    ): Any {
        // run passes the freshly built request as the argument to the service function reference.
        // This means both building and sending the request happen inside safeApiCall.
        val result = safeApiCall {
            GetFolderContentsRequest(
                id = id,
                offset = offset,
                limit = limit,
                sortExpression = sortExpression,
                type = type,
                shouldUseImagePackagePreview = shouldUseImagePackagePreview,
                isAbsolutePathVisible = isAbsolutePathVisible,
                discardTrash = discardTrash
            ).run(apiService::getFolderContents)
        }.mapResult { it.toDomain() }

        return result
    }

    /**
     * Each getIndex variant emits the service response unchanged. Collectors therefore handle the
     * raw return type and any exception themselves.
     */
    fun getIndex(
        parentId: String,
        id: String,
        sortExpression: String,
        type: Int,
        discardTrash: Boolean,
    ) =
        flow {
            emit(
                apiService.getIndex(
                    parentId = parentId,
                    id = id,
                    sortExpression = sortExpression,
                    type = type,
                    discardTrash = discardTrash
                )
            )
        }

    /**
     * Takes no type or discardTrash arguments, unlike the other index lookups, so only id and
     * sortExpression reach the service.
     */
    fun getIndexInRecent(id: String, sortExpression: String) =
        flow {
            emit(
                apiService.getIndexInRecent(
                    id = id,
                    sortExpression = sortExpression
                )
            )
        }

    fun getIndexInSearchResults(
        searchCriteria: String,
        id: String,
        sortExpression: String,
        discardTrash: Boolean,
    ) =
        flow {
            emit(
                apiService.getIndexInSearchResults(
                    id = id,
                    searchCriteria = searchCriteria,
                    sortExpression = sortExpression,
                    discardTrash = discardTrash
                )
            )
        }

    /**
     * Same as getIndexInSearchResults with an extra parentId. Arguments are passed by name, so the
     * order of the service parameters does not have to match.
     */
    fun getIndexInSearchResultsInFolder(
        searchCriteria: String,
        parentId: String,
        id: String,
        sortExpression: String,
        discardTrash: Boolean,
    ) =
        flow {
            emit(
                apiService.getIndexInSearchResultsInFolder(
                    parentId = parentId,
                    id = id,
                    searchCriteria = searchCriteria,
                    sortExpression = sortExpression,
                    discardTrash = discardTrash
                )
            )
        }

    /**
     * Suspends like getFolderContents. fileId is nullable and is placed into GetRecentRequest as
     * given.
     */
    suspend fun getRecent(
        offset: Int,
        limit: Int,
        sortExpression: String?,
        type: Int,
        shouldUseImagePackagePreview: Boolean,
        fileId: String?,
    ): Any {
        val result = safeApiCall {
            GetRecentRequest(
                offset = offset,
                limit = limit,
                sortExpression = sortExpression,
                type = type,
                shouldUseImagePackagePreview = shouldUseImagePackagePreview,
                fileId = fileId
            ).run(apiService::getRecent)
        }.mapResult { it.toDomain() }

        return result
    }

    /**
     * parentId is nullable and goes into MoveFileRequest as parentID. The result is mapped to
     * Unit, so a successful move carries no data.
     */
    fun moveFile(fileId: String, parentId: String?, name: String, discardTrash: p_2?): Flow<*> {
        val apiCallResult = flow {
            val result = safeApiCall {
                apiService.moveFile(
                    MoveFileRequest(
                        id = fileId,
                        name = name,
                        parentID = parentId,
                        discardTrash = discardTrash
                    )
                )
            }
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

    /**
     * folderId is nullable here. searchInRoot below builds a separate request type with no folder
     * field at all.
     */
    suspend fun search(
        folderId: String?,
        name: String?,
        limit: Int,
        offset: Int,
        sortExpression: String?,
        discardTrash: Boolean,
    ): Any {
        val result =
            safeApiCall {
                SearchRequest(
                    folderId = folderId,
                    name = name,
                    limit = limit,
                    offset = offset,
                    sortExpression = sortExpression,
                    discardTrash = discardTrash
                ).run(apiService::search)
            }.mapResult { it.toDomain() }

        return result
    }

    suspend fun searchInRoot(
        name: String?,
        limit: Int,
        offset: Int,
        sortExpression: String?,
        discardTrash: Boolean,
    ): Any {
        val result = safeApiCall {
            SearchInRootRequest(
                name = name,
                limit = limit,
                offset = offset,
                sortExpression = sortExpression,
                discardTrash = discardTrash
            ).run(apiService::searchInRoot)
        }.mapResult { it.toDomain() }

        return result
    }

    /**
     * Returns a cold flow, so the file is checked, encoded and sent again on every collection.
     * Progress goes to filesUploadProgressCallback, while the outcome goes to the flow.
     */
    fun uploadFile(
        parentID: String,
        filePath: FilePath,
        filesUploadProgressCallback: MutableSharedFlow<Long?>?,
    ): Flow<*> {
        val uploadFlow = flow {
            val file = File(filePath.absolutePath)
            // Only SecurityException is caught here. Failures of the upload call itself are
            // handled inside safeApiCall instead.
            try {
                // A missing file emits FileDoesNotExistError and returns without calling the
                // service.
                if (file.exists().not()) {
                    Timber.i("file does not exist ${filePath.absolutePath}")
                    emit(ResultFailure(FileDoesNotExistError(filePath.absolutePath)))
                } else {
                    Timber.i("start upload file: ${file.absolutePath} with size: ${file.length()}")
                    // The name is URL-encoded as UTF-8, so "my report.pdf" becomes
                    // "my+report.pdf". Size falls back to file.length(). Each missing date falls
                    // back to its own Clock.System.now() call, so the fallback timestamps can
                    // differ slightly, and dates are carried at millisecond precision.
                    val metaDataInfo = json.encodeToString(

                        RemoteFileMetaInfo

                            .serializer(), RemoteFileMetaInfo(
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

                    // The metadata travels as its own JSON-typed part keyed "metadata", next to
                    // the file part.
                    val map = mapOf("metadata" to metaDataInfo.toRequestBody("application/json".toMediaType()))
                    // Declared var because the progress wrapper below may replace it. The wrapped
                    // body is the one placed into the multipart part.
                    var body: RequestBody = file.asRequestBody(
                        "application/octet-stream".toMediaType()
                    )

                    // Encoded the same way as the name inside the metadata, so both parts carry an
                    // identical file name.
                    val fileName = URLEncoder.encode(filePath.fullName ?: file.name, Charsets.UTF_8.name())
                    // Wrap the body so upload progress is reported to the callback
                    filesUploadProgressCallback?.let { callBack ->
                        body = FilesUploadPartCallback(
                            body,
                            UploadProgressListener(this@FilesRemoteSource, callBack)
                        )
                    }
                    // The form field name "file" and the encoded file name go into the part's
                    // Content-Disposition.
                    val part =
                        MultipartBody.Part.createFormData(
                            "file",
                            fileName,
                            body
                        )



                    // The upload runs inside safeApiCall, and its payload is mapped to Unit, so
                    // only success or failure is emitted.
                    val result = safeApiCall {
                        apiService.uploadFile(map, part)
                    }.mapResult { }


                    emit(result)

                }
            } catch (ex: SecurityException) {
                // A SecurityException thrown while checking or preparing the file becomes
                // FileDoesNotAccessibleError instead of ending the flow with an exception.
                Timber.i("file does not accessible ${filePath.absolutePath}, $ex")
                emit(ResultFailure(FileDoesNotAccessibleError(filePath.absolutePath)))
            }

        }

        // Logs each outcome the same way as the other write calls. Progress values never pass
        // through this flow because they go to the shared flow instead.
        return uploadFlow.onEach { message ->
            Timber.i("uploadFile: $message")
            if (message is ResultFailure) {
                val error = message.error
                if (error is GenericError) Timber.e(error.error.toString())
            }
        }
    }
}
