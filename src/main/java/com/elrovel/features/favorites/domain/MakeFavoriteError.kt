/*
 * Failure variant of MakeFavoriteResult holding the error cause, printed as Error(error=...) by
 * toString.
 */
package com.elrovel.features.favorites.domain

import com.elrovel.features.favorites.domain.IFavoritesInteractor.MakeFavoriteResult
import errors.ErrorCause

data class MakeFavoriteError(val error: ErrorCause) : MakeFavoriteResult() {
    override fun toString(): String = "Error(error=$error)"
}
