/*
 * Passes the remote source's get, create, update and delete flows for file shares through
 * unchanged, with one side effect. Any ResultFailure whose error is a FavoritesResultError sets
 * the shared authErrorFlow to true, so observers of that flow can react.
 */
package com.elrovel.features.share.data

import U4.ComponentHolder
import com.elrovel.features.share.data.remote.ShareRemoteSource
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import results.FavoritesResultError
import results.ResultFailure

class ShareRepository(
    private val sharePagingSourceFactory: ComponentHolder,
    private val remoteApi: ShareRemoteSource,
    private val authErrorFlow: MutableStateFlow<Boolean?>
) {
    fun getFileShare(fileId: String) =
        remoteApi.getFileShare(fileId).onEach {
            // The emit runs inside onEach, so the flag is set before the failing result reaches
            // the collector, and only while the flow is being collected.
            if (it is ResultFailure && it.error is FavoritesResultError) authErrorFlow.emit(true)
        }

    fun createFileShare(share: EntityCreateFileShare) =
        remoteApi.createFileShare(share).onEach {
            if (it is ResultFailure && it.error is FavoritesResultError) authErrorFlow.emit(true)
        }

    fun updateFileShare(id: String, share: EntityUpdateFileShare) =
        remoteApi.updateFileShare(id, share).onEach {
            if (it is ResultFailure && it.error is FavoritesResultError) authErrorFlow.emit(true)
        }

    fun deleteFileShare(id: String) =
        remoteApi.deleteFileShare(id).onEach {
            if (it is ResultFailure && it.error is FavoritesResultError) authErrorFlow.emit(true)
        }
}
