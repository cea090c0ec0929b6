/*
 * Back-press handler, enabled as soon as it is created, that forwards each back press to the files
 * fragment's view model.
 */
package com.elrovel.features.files.view;

import androidx.activity.OnBackPressedCallback;

public final class FilesBackCallback extends OnBackPressedCallback {
   public final FilesFragment fragment;

   public FilesBackCallback(FilesFragment filesFragment) {
      super(true);
      this.fragment = filesFragment;
   }

   @Override
   public void handleOnBackPressed() {
      final FilesViewModel viewModel = this.fragment.getViewModel();
      viewModel.onBackPressed();
   }
}
