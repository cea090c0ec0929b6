/*
 * Wraps favorites API calls in cold flows: each collection sends one request on the IO dispatcher
 * inside safeApiCall, then emits a single FavoritesResult built by FavoritesResultMapper. Reads
 * map through toFavoritesResult, while adds and deletes share toUpdateResult, so a caller tells
 * those two apart only by which function it collected.
 */
package com.elrovel.features.favorites.data.remote

import api.FavoritesApiService
import com.elrovel.common.DispatcherProvider
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.features.favorites.data.remote.dto.FavoriteRequestRemoteDTO
import app.extensions.mapResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import logging.Logger3 as Logger
import mappers.FavoritesResultMapper
import results.FavoritesResult

class FavoritesRemoteSource(
    private val api: FavoritesApiService,
    private val dispatcherProvider: DispatcherProvider,
) {
    fun getFavorites(): Flow<FavoritesResult<*>> = flow {
        // The dispatcher switch sits inside safeApiCall, so the request made on the IO thread runs
        // within whatever safeApiCall wraps around it.
        val response = safeApiCall { withContext(dispatcherProvider.io) { api.getFavorites() } }
        emit(response.mapResult(FavoritesResultMapper::toFavoritesResult))
    }

    fun makeFavorite(favoriteId: String): Flow<FavoritesResult<*>> = flow {
        // The id goes to the API wrapped in a request body, whereas deleteFavorite passes it as a
        // bare argument.
        val response = safeApiCall { withContext(dispatcherProvider.io) { api.makeFavorite(FavoriteRequestRemoteDTO(favoriteId)) } }
        emit(response.mapResult(FavoritesResultMapper::toUpdateResult))
    }.onEach { Logger.e("makeFavorite: $it") }

    fun deleteFavorite(favoriteId: String): Flow<FavoritesResult<*>> = flow {
        val response = safeApiCall { withContext(dispatcherProvider.io) { api.deleteFavorite(favoriteId) } }
        emit(response.mapResult(FavoritesResultMapper::toUpdateResult))
    }.onEach { Logger.e("deleteFavorite: $it") }
}

/** The favorites remote source under the name the repository uses. */
typealias FavoritesRemoteDataSource = FavoritesRemoteSource
