package com.elrovel.features.favorites.view

import com.elrovel.common.view.dto.NavigationAction

internal suspend fun FavoritesViewModel.showError(action: NavigationAction) {
    // Errors are shown by navigating, and the given action is posted unchanged.
    postNavigation(action)
}
