/*
 * Handles the favorites list's item actions: opening a folder, jumping to an item's containing
 * folder, and removing a favorite. Each action runs on the fragment's view model scope. Opening
 * the location hands the parent lookup to FileLocationCollector. Removal reloads the list through
 * loadFavorites on success, or shows an error dialog through showError.
 */
package com.elrovel.features.favorites.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.favorites.domain.IFavoritesInteractor
import com.elrovel.features.files.domain.entity.EntityFile
import app.extensions.FavoriteFlags as FileFlags
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

class FavoritesItemActions(val fragment: FavoritesFragment) {

    fun onOpenFile(item: EntityFile) {
        Logger.e("onFavoriteItemContextClick ${item.id}")
        val viewModel = fragment.viewModel
        Logger.e("$viewModel wantsToOpenFile ${item.name}:${item.id}")
        // Only folders are passed on to wantsToOpenFile; for any other item the method only logs.
        if (FileFlags.isFolder(item.flags)) {
            viewModel.viewModelScope.launch {
                viewModel.wantsToOpenFile(item)
            }
        }
    }

    fun onOpenFileLocation(item: EntityFile) {
        val viewModel = fragment.viewModel
        // Items with a null parentId are ignored, so no lookup or navigation happens for them.
        item.parentId?.let { parentId ->
            viewModel.viewModelScope.launch {
                viewModel.filesInteractor.getFile(parentId).collect(FileLocationCollector(viewModel, item))
            }
        }
    }

    fun onRemoveFavorite(item: EntityFile) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.favoritesInteractor.deleteFavorite(item.id).collect { result ->
                viewModel.globalProgress.emit(false)
                when (result) {
                    is IFavoritesInteractor.DeleteFavoriteResult.Error -> viewModel.showError(result.error)
                    IFavoritesInteractor.DeleteFavoriteResult.Success -> viewModel.loadFavorites()
                    else -> Unit
                }
            }
        }
    }
}
