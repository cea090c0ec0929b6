/*
 * Turns the repository's favorites flows into domain result types for fetching, adding and
 * removing favorites. Each method maps ResultSuccess to a Success variant and ResultFailure to an
 * Error carrying the repository's error. It also catches any exception thrown upstream, logs it at
 * verbose level and emits an Error with GenericError(null, null). Collectors therefore receive a
 * result value rather than an exception for upstream failures.
 */
package com.elrovel.features.favorites.domain

import com.elrovel.features.favorites.domain.IFavoritesInteractor.DeleteFavoriteResult
import com.elrovel.features.favorites.domain.IFavoritesInteractor.GetFavoritesResult
import com.elrovel.features.favorites.domain.IFavoritesInteractor.MakeFavoriteResult
import com.elrovel.features.favorites.data.FavoritesRepository
import logging.Logger3 as Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import com.elrovel.common.domain.entity.GenericError
import com.elrovel.features.files.domain.entity.EntityFile
import results.ResultFailure
import results.ResultSuccess

class FavoritesInteractor (
    private val remoteSource: FavoritesRepository,
) : IFavoritesInteractor {
    /**
     * The cast is unchecked, and erasure means only the List type itself is verified at run time.
     * If data is not a List at all, the ClassCastException raised inside map reaches the catch
     * below and becomes a GenericError result.
     */
    fun getFavorites(): Flow<GetFavoritesResult> = remoteSource.getFavorites()
        .map { result ->
            @Suppress("UNCHECKED_CAST")
            when (result) {
                is ResultSuccess -> GetFavoritesResult.Success(result.data as List<EntityFile>)
                is ResultFailure -> GetFavoritesResult.Error(result.error)
            }
        }
        .catch { cause ->
            Logger.instance.v("getFavorites exception $cause")
            // catch only sees exceptions from the repository flow and the map step; exceptions
            // thrown by the downstream collector propagate unchanged.
            emit(GetFavoritesResult.Error(GenericError(null, null)))
        }

    /**
     * A successful add carries no payload, so any data in the success result is dropped.
     */
    fun makeFavorite(fileId: String): Flow<MakeFavoriteResult> = remoteSource.makeFavorite(fileId)
        .map { result ->
            when (result) {
                is ResultSuccess -> MakeFavoriteResult.Success
                is ResultFailure -> MakeFavoriteResult.Error(result.error)
            }
        }
        .catch { cause ->
            Logger.instance.v("makeFavorite exception $cause")
            emit(MakeFavoriteResult.Error(GenericError(null, null)))
        }

    fun deleteFavorite(id: String): Flow<DeleteFavoriteResult> = remoteSource.deleteFavorite(id)
        .map { result ->
            when (result) {
                is ResultSuccess -> DeleteFavoriteResult.Success
                is ResultFailure -> DeleteFavoriteResult.Error(result.error)
            }
        }
        .catch { cause ->
            Logger.instance.v("deleteFavorite exception $cause")
            // Same fallback as the other two methods, so every failure path ends in an Error
            // value.
            emit(DeleteFavoriteResult.Error(GenericError(null, null)))
        }
}
