package com.elrovel.features.files.data.remote

import api.FilesApi
import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class FilesRemoteSource(
    private val apiService: FilesApi,
    private val dispatchers: AppDispatchers
) {
    /**
     * Unlike the flow functions below, this suspends and returns the API result without mapping
     * it.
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
        // Runs the request on the io dispatcher, whatever context the caller is in.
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
    }

    /**
     * Cold flow: the request runs only when collected, runs again on every collection, and emits
     * exactly one result.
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
                    apiService.getIndex(
                        query,
                        parentId,
                        path,
                        depth,
                        true,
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
                    // The last three arguments are fixed here, so callers of this function cannot
                    // change them.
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
}
