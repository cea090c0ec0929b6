/*
 * Exposes the favorites API calls for listing favorites, adding one by file id and deleting one by
 * id as cold flows. Nothing runs until a flow is collected; each collection makes one API call and
 * emits exactly one value, built by handleApiResults from the raw Result and that call's
 * DataMapper.
 */
package com.elrovel.features.favorites.data.remote

import api.ApiService
import com.elrovel.features.favorites.data.remote.dto.FavoriteRequestRemoteDTO
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class FavoritesRemoteSource(private val apiService: ApiService, private val dispatchers: AppCoroutineDispatchers) {

    fun getFavorites(): Flow<GetFavoritesResult> = flow {
        val result : Result<GetFavoritesResponse?> = apiService.getFavorites()
        emit(handleApiResults(DataMapper.GetFavoritesRemoteDTO.Mapper, result))
    }

    fun makeFavorite(fileId: String): Flow<MakeFavoriteResult> = flow {
        // The file id is sent wrapped in the serializable request body rather than as a bare
        // parameter.
        val result : Result<MakeFavoriteResponse?> = apiService.makeFavorite(FavoriteRequestRemoteDTO(fileId = fileId))
        emit(handleApiResults(DataMapper.MakeFavoriteRemoteDTO.Mapper, result))
    }.onStart {
    }

    /**
     * Deletion passes the id straight to the API, with no request body object.
     */
    fun deleteFavorite(id: String): Flow<DeleteFavoriteResult> = flow {
        val result : Result<DeleteFavoriteResponse?> = apiService.deleteFavorite(id)
        emit(handleApiResults(DataMapper.DeleteFavoriteRemoteDTO.Mapper, result))
    }.onStart {
    }
}
