package com.elrovel.features.favorites.domain

import results.DeleteFavoriteResult
import results.GetFavoritesResult
import results.MakeFavoriteResult
import com.elrovel.common.domain.entity.EntityResult
import com.elrovel.features.favorites.data.FavoritesRepository
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Turns upstream exceptions from the repository flows into typed error results for collectors.
 */
class FavoritesInteractor (
    private val remoteSource: FavoritesRepository,
) {
    /**
     * The map passes results through unchanged. Catch only covers upstream exceptions, not ones
     * thrown by collectors.
     */
    fun getFavorites(): Flow<GetFavoritesResult> = remoteSource.getFavorites()
        .map { result ->
            result
        }
        .catch { cause ->
            Logger.instance.v("getFavorites exception $cause")
            // The cause is only logged verbosely; the emitted error carries no details.
            emit(GetFavoritesError(EntityResult.ErrorType.GenericError(null, null)))
        }

    fun makeFavorite(fileId: String): Flow<MakeFavoriteResult> = remoteSource.makeFavorite(fileId)
        .map { result ->
            result
        }
        .catch { cause ->
            Logger.instance.v("makeFavorite exception $cause")
            emit(MakeFavoriteError(EntityResult.ErrorType.GenericError(null, null)))
        }

    fun deleteFavorite(id: String): Flow<DeleteFavoriteResult> = remoteSource.deleteFavorite(id)
        .map { result ->
            result
        }
        .catch { cause ->
            Logger.instance.v("deleteFavorite exception $cause")
            emit(DeleteFavoriteError(EntityResult.ErrorType.GenericError(null, null)))
        }
}
