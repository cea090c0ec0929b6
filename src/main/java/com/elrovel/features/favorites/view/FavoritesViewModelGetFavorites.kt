/*
 * Streams the interactor's favorites into a FavoritesResultCollector bound to this view model.
 */
package com.elrovel.features.favorites.view

internal suspend fun FavoritesViewModel.getFavorites() {
    favoritesInteractor.getFavorites().collect(FavoritesResultCollector(this))
}
