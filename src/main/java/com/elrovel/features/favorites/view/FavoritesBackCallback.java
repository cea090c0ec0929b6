/*
 * Back-press handler for the favorites screen that hands each back press to the view model's back
 * routine.
 */
package com.elrovel.features.favorites.view;

import androidx.activity.OnBackPressedCallback;

public final class FavoritesBackCallback extends OnBackPressedCallback {
   public final FavoritesFragment fragment;

   public FavoritesBackCallback(FavoritesFragment favoritesFragment) {
      // Passing true enables the callback as soon as it is registered.
      super(true);
      this.fragment = favoritesFragment;
   }

   @Override
   public void handleOnBackPressed() {
      final FavoritesViewModel viewModel = this.fragment.getViewModel();
      FavoritesViewModelBackKt.launchBack(viewModel);
   }
}
