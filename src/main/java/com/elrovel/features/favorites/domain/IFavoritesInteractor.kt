package com.elrovel.features.favorites.domain

import com.elrovel.features.files.domain.entity.EntityFile
import errors.ErrorCause

/**
 * Result types of the favorites interactor; each splits into Success and Error so failures reach
 * callers as values, not exceptions.
 */
interface IFavoritesInteractor {

    sealed class GetFavoritesResult {
        data class Success(val favorites: List<EntityFile>) : GetFavoritesResult()
        data class Error(val error: ErrorCause) : GetFavoritesResult()
    }

    sealed class MakeFavoriteResult {
        data object Success : MakeFavoriteResult()
        data class Error(val error: ErrorCause) : MakeFavoriteResult()
    }

    sealed class DeleteFavoriteResult {
        data object Success : DeleteFavoriteResult()
        data class Error(val error: ErrorCause) : DeleteFavoriteResult()
    }
}
