/*
 * Failure variant of DeleteFavoriteResult carrying the error cause; its toString prints
 * Error(error=...) and leaves out the class name.
 */
package com.elrovel.features.favorites.domain

import com.elrovel.features.favorites.domain.IFavoritesInteractor.DeleteFavoriteResult
import errors.ErrorCause

data class DeleteFavoriteError(val error: ErrorCause) : DeleteFavoriteResult() {
    override fun toString(): String = "Error(error=$error)"
}
