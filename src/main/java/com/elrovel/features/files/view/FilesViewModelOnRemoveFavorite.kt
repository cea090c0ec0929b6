/*
 * Turns on global progress, then launches deletion of the favorite by file id in viewModelScope,
 * so this returns before FilesViewModelCollector gets results.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.launch

internal suspend fun FilesViewModel.onRemoveFavoriteBody(entityFile: EntityFile) {
    globalProgress.emit(true)
    viewModelScope.launch {
        favoritesInteractor.deleteFavorite(entityFile.id).collect(FilesViewModelCollector(this@onRemoveFavoriteBody, 8))
    }
}
