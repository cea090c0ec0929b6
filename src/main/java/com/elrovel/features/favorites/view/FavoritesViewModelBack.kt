package com.elrovel.features.favorites.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun FavoritesViewModel.back() {
    // Reset globalProgress to false before leaving, so it is never left set.
    globalProgress.emit(false)
    postBack()
}

/** Launches [back] in the view model's scope, for the Java back handler. */
fun FavoritesViewModel.launchBack() = viewModelScope.launch { back() }
