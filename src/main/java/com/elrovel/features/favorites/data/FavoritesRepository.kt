/*
 * Wraps the remote favorites source so that results from all three operations pass through
 * unchanged. As a side effect, the shared authErrorFlow is set to true whenever a result is a
 * failure carrying FavoritesResultError. A StateFlow ignores a value equal to its current one, so
 * repeated errors notify observers only once, until something else resets the flag to false.
 */
package com.elrovel.features.favorites.data




import com.elrovel.features.favorites.data.remote.FavoritesRemoteDataSource

import kotlinx.coroutines.flow.Flow

import kotlinx.coroutines.flow.MutableStateFlow

import kotlinx.coroutines.flow.onEach
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure

class FavoritesRepository(
    private val remoteDataSource: FavoritesRemoteDataSource,
    private val authErrorFlow: MutableStateFlow<Boolean>
) {

    fun getFavorites(): Flow<FavoritesResult<*>> {
        return remoteDataSource.getFavorites().onEach { result ->
            if (result is ResultFailure && result.error is FavoritesResultError) {
                // Emitting to a MutableStateFlow never suspends, so the result still goes
                // downstream right after the flag is raised.
                authErrorFlow.emit(true)
            }
        }
    }

    fun makeFavorite(fileId: String): Flow<FavoritesResult<*>> {
        return remoteDataSource.makeFavorite(fileId).onEach { result ->
            if (result is ResultFailure && result.error is FavoritesResultError) {
                authErrorFlow.emit(true)
            }
        }
    }

    fun deleteFavorite(id: String): Flow<FavoritesResult<*>> {
        return remoteDataSource.deleteFavorite(id).onEach { result ->
            if (result is ResultFailure && result.error is FavoritesResultError) {
                authErrorFlow.emit(true)
            }
        }
    }
}
