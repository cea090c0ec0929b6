/*
 * Routes an error, given as a navigation action, through the view model's navigation.
 */
package com.elrovel.features.favorites.view

import navigation.NavigationAction

internal suspend fun FavoritesViewModel.showError(action: NavigationAction) {
    postNavigation(action)
}
