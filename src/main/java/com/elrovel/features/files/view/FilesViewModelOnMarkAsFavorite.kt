package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.launch

@Suppress("FunctionName")
private suspend fun FilesViewModel.onMarkAsFavorite(file: EntityFile) {
    globalProgress.emit(true)
    // Results are collected in viewModelScope, so this function returns before any result arrives
    // and the work outlives the caller's coroutine.
    viewModelScope.launch {
        favoritesInteractor.markAsFavorite(file.id).collect {
            globalProgress.emit(false)
            when (it) {
                FavoriteResult.Success -> {
                    onSnackBar(
                        SnackBarEvent.createBlue(id = R.string.setAndRemoveFromFavoritesWork),
                        SnackBarDurationLevel.SHORT
                    )
                }
                FavoriteResult.Offline -> {
                    showMessageAndLoading(Messages.create().withOffline())
                }
                is FavoriteResult.FileRemoved, FavoriteResult.Error -> {
                    showMessageAndLoading(
                        Messages.create().withContent(
                            R.string.errorGeneral
                        )
                    )
                }
            }
        }
    }
}
