package com.elrovel.features.favorites.view

internal suspend fun FavoritesViewModel.back() {
    // Reset globalProgress to false before leaving, so it is never left set.
    globalProgress.emit(false)
    postBack()
}
