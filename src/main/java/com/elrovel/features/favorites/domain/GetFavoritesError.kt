/*
 * Failure variant of GetFavoritesResult holding the error cause, printed as Error(error=...) by
 * toString.
 */
package com.elrovel.features.favorites.domain

import com.elrovel.features.favorites.domain.IFavoritesInteractor.GetFavoritesResult
import errors.ErrorCause

data class GetFavoritesError(val error: ErrorCause) : GetFavoritesResult() {
    override fun toString(): String = "Error(error=$error)"
}
