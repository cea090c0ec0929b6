/*
 * Bridges share endpoints to domain entities. Each method wraps one ApiService call in safeApiCall
 * and maps the payload through fromDTO via mapResult. getFileShares suspends and returns that
 * result directly, while the others return cold flows that emit one result per collection.
 */
package com.elrovel.features.share.data.remote

import api.ApiService
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import com.elrovel.utils.AppCoroutineDispatchers
import app.extensions.mapResult
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ShareRemoteRemoteSource(
    private val apiService: ApiService,
    private val dispatchers: AppCoroutineDispatchers
) {

    /**
     * Page, page size and sort direction go to the API unchanged, and any paging bounds are left
     * to the server.
     */
    suspend fun getFileShares(
        page: Int,
        pageSize: Int,
        direction: EntityShareItemSortDirection
    ) = safeApiCall {
        apiService.getFileShares(page, pageSize, direction)
    }.mapResult {
        it.fromDTO()
    }

    fun getFileShare(
        fileId: String
    ) = flow {
        emit(
            safeApiCall {
                apiService.getFileShareForFile(fileId)
            }.mapResult {
                it.fromDTO()
            }
        )
    }

    fun createFileShare(
        share: EntityCreateFileShare
    ) = flow {
        emit(
            safeApiCall {
                apiService.createFileShare(share.toDTO())
            }.mapResult {
                it.fromDTO()
            }
        )
    }

    fun updateFileShare(
        id: String,
        share: EntityUpdateFileShare
    ) = flow {
        emit(
            safeApiCall {
                apiService.updateFileShare(id, share.toDTO())
            }.mapResult {
                it.fromDTO()
            }
        )
    }

    fun deleteFileShare(
        id: String
    ) = flow {
        emit(
            safeApiCall {
                apiService.deleteFileShare(id)
            }
        )
    }.map {
        // The empty block returns Unit, so the delete response body is dropped from the mapped
        // value.
        it.mapResult {

        }
    }

}
