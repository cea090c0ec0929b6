/*
 * Deletes a favorite, then clears progress and either shows the error or reloads the favorites.
 */
package com.elrovel.features.favorites.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.favorites.domain.IFavoritesInteractor
import kotlinx.coroutines.launch

internal suspend fun FavoritesViewModel.onRemoveFavorite(item: EntityFile) {
    globalProgress.emit(true)
    // This runs as its own coroutine, so the function returns before the deletion finishes, and
    // each emitted result clears progress.
    viewModelScope.launch {
        favoritesInteractor.deleteFavorite(item.id)
            .collect { globalProgress.emit(false); if (it is IFavoritesInteractor.DeleteFavoriteResult.Error) showError(it.error) else loadFavorites() }
    }
}
