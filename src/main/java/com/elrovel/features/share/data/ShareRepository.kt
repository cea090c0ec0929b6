/*
 * Wraps the share remote source's get, create, update and delete flows and passes each result
 * through unchanged. Whenever a result is a ResultFailure whose error is a FavoritesResultError,
 * it raises authErrorFlow to true. Nothing here resets the flag.
 */
package com.elrovel.features.share.data

import com.elrovel.features.share.data.remote.ShareRemoteSource
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure

class ShareRepository(
	val remoteApi: ShareRemoteSource,
	val authErrorFlow: MutableStateFlow<Boolean?>
) {
    /**
     * The check runs inside onEach, so it happens once per result and only as the returned flow is
     * collected.
     */
    fun getFileShare(fileId: String) =
        remoteApi.getFileShare(fileId).onEach {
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

	/**
	 * The same auth check as the onEach blocks above, written as a standalone suspend function
	 * that takes any result.
	 */
	private suspend fun onGetFileShare(result: FavoritesResult<*>) {
		if (result is ResultFailure && result.error is FavoritesResultError) {
			authErrorFlow.emit(true)
		}
	}

	private suspend fun onCreateFileShare(result: FavoritesResult<*>) {
		if (result is ResultFailure && result.error is FavoritesResultError) {
			authErrorFlow.emit(true)
		}
	}

	private suspend fun onUpdateFileShare(result: FavoritesResult<*>) {
		if (result is ResultFailure && result.error is FavoritesResultError) {
			authErrorFlow.emit(true)
		}
	}

	private suspend fun onDeleteFileShare(result: FavoritesResult<*>) {
		if (result is ResultFailure && result.error is FavoritesResultError) {
			authErrorFlow.emit(true)
		}
	}
}
