/*
 * Wraps the files API calls for moving, uploading, searching and listing the root, running each
 * request on the IO dispatcher inside safeApiCall. moveFile and uploadFile return cold flows, so
 * no request is sent until they are collected. search and searchInRoot are suspend functions that
 * return the wrapped result directly. The upload stream mixes progress events with the final
 * result.
 */
package com.elrovel.features.files.data.remote

import api.FilesApi
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.common.dispatchers.DispatcherProvider
import app.extensions.mapResult
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logging.Logger3 as Logger
import okhttp3.RequestBody
import caltaro.ShareViewModel
import upload.UploadProgress

internal class FilesRemoteSource @Inject constructor(
    private val apiService: FilesApi,
    private val json: Json,
    private val scope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
) {

    /**
     * Each collection sends the move request again and emits its one result, which onEach logs at
     * error level before the collector receives it.
     */
    fun moveFile(
        fileId: String,
        newFileName: String,
        newParentId: String,
        destinationType: ShareViewModel,
    ) = flow {
        emit(
            safeApiCall {
                withContext(dispatchers.io) {
                    apiService.moveFile(
                        fileId = fileId,
                        newFileName = newFileName,
                        newParentId = newParentId,
                        destinationType = destinationType,
                    )
                }
            }.mapResult { it }
        )
    }.onEach {
        Logger.e("moveFile: $it")
    }

    /**
     * The stream is typed Any because it carries UploadProgress items and also the safeApiCall
     * result, so collectors must branch on the type.
     */
    fun uploadFile(
        params: Map<String, RequestBody>?,
        file: File,
        mimeType: String,
    ) = channelFlow<Any> {
        // Each progress callback from the request body is forwarded to the flow on its own coroutine
        val filePart = file.toProgressPart(mimeType) { bytesWritten, _ ->
            launch {
                // launch runs each send as a child of the channelFlow scope, which keeps the
                // channel open until pending sends finish, so a progress value can arrive after
                // the upload result.
                send(UploadProgress(bytesWritten))
            }
        }
        send(
            safeApiCall {
                withContext(dispatchers.io) {
                    apiService.uploadFile(params!!, filePart)
                }
            }
        )
    }

    /**
     * The paging and sort arguments are passed to the API unchanged, with no checks or defaults
     * applied here.
     */
    suspend fun search(
        userId: String,
        query: String,
        page: Int,
        pageSize: Int,
        sort: String,
        ascending: Boolean,
    ) = safeApiCall {
        withContext(dispatchers.io) {
            apiService.search(
                userId = userId,
                query = query,
                page = page,
                pageSize = pageSize,
                sort = sort,
                ascending = ascending,
            )
        }
    }

    /**
     * Like search, but takes no query.
     */
    suspend fun searchInRoot(
        userId: String,
        page: Int,
        pageSize: Int,
        sort: String,
        ascending: Boolean,
    ) = safeApiCall {
        withContext(dispatchers.io) {
            apiService.searchInRoot(
                userId = userId,
                page = page,
                pageSize = pageSize,
                sort = sort,
                ascending = ascending,
            )
        }
    }
}
