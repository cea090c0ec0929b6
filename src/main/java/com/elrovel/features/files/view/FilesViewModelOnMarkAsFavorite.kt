/*
 * Marks a file as favorite. It shows progress, then launches a separate coroutine that feeds the
 * result into a collector built with 7, so this function returns without waiting.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal suspend fun FilesViewModel.onMarkAsFavorite(file: EntityFile) {
    globalProgress.emit(true)
    viewModelScope.launch {
        favoritesInteractor.makeFavorite(file.id).collect(FilesViewModelCollector(this@onMarkAsFavorite, 7))
    }
}
