package com.elrovel.features.share.data

import kotlinx.coroutines.flow.MutableSharedFlow
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure

/**
 * Each handler reacts only to a ResultFailure whose error is FavoritesResultError, by emitting
 * true on authErrorFlow. Any other result is ignored.
 */
class ShareRepository(
	private val authErrorFlow: MutableSharedFlow<Boolean>
) {

	/**
	 * emit suspends while a subscriber's buffer is full, so the caller waits until there is room.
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
