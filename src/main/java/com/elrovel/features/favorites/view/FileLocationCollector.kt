/*
 * Collects the lookup of a favorite's parent folder. Once the folder is found, it asks the files
 * interactor for the favorite's index in that folder, sorted by name ascending. It then navigates
 * to the files screen at that index. A failure at either step shows an error dialog through the
 * view model. A private extension supplies the fixed type filter and deleted-files flag for the
 * index lookup.
 */
package com.elrovel.features.favorites.view

import androidx.lifecycle.viewModelScope
import com.elrovel.AppDirections
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.files.IFilesInteractor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

class FileLocationCollector(
    val viewModel: FavoritesViewModel,
    val file: EntityFile
) : FlowCollector<IFilesInteractor.FileResult> {

    override suspend fun emit(result: IFilesInteractor.FileResult) {
        when (result) {
            is IFilesInteractor.FileResult.Success -> {
                // The index lookup runs in a separate coroutine on the view model scope, so this
                // emit returns without waiting for it.
                viewModel.viewModelScope.launch {
                    viewModel.getIndex(result.file)
                }
            }
            is IFilesInteractor.FileResult.Error -> {
                // Clearing progress here matches onIndexResult, so both failure paths end with the
                // indicator off.
                viewModel.globalProgress.emit(false)
                viewModel.showError(result.error)
            }
        }
    }

    private suspend fun FavoritesViewModel.getIndex(location: EntityFile) {
        // Each emitted index result is handled on its own, clearing progress and then navigating
        // or showing an error.
        filesInteractor.getIndex(null, location.id, file.id, EntityFileSortDirection.FileNameAscending).collect { onIndexResult(it, location) }
    }

    private suspend fun onIndexResult(result: IFilesInteractor.IndexResult, location: EntityFile) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IFilesInteractor.IndexResult.Success -> {
                Logger.e("getIndex index:${result.index.value}")
                // Opens the parent folder in list layout at the favorite's index, passing the
                // folder's name and a "Favorites" label.
                val direction = AppDirections.actionFiles(
                    result.index.value,
                    ListType.List,
                    null,
                    location,
                    location.name,
                    "Favorites"
                )
                viewModel.postNavigation(direction)
            }
            is IFilesInteractor.IndexResult.Error -> {
                viewModel.showError(result.error)
            }
        }
    }
}

/** The index lookup as the favorites need it: the default type filter, deleted files left out. */
private fun com.elrovel.features.files.domain.files.FilesInteractor.getIndex(
    folderId: String?,
    searchQuery: String?,
    id: String,
    sortExpression: EntityFileSortDirection
) = getIndex(folderId, searchQuery, id, sortExpression, filters.FileTypeFilter.DEFAULT, false)
