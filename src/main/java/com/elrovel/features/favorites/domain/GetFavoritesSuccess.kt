/*
 * Success variant of GetFavoritesResult carrying the favorite files; toString prints
 * Success(data=...) without the class name.
 */
package com.elrovel.features.favorites.domain

import com.elrovel.features.favorites.domain.IFavoritesInteractor.GetFavoritesResult
import com.elrovel.features.files.domain.entity.EntityFile

data class GetFavoritesSuccess(val data: List<EntityFile>) : GetFavoritesResult() {
    override fun toString(): String = "Success(data=$data)"
}
