/*
 * Back-press handler, enabled from creation, that passes each back press to the fragment's view
 * model by calling back(). The view model is fetched on every press.
 */
package com.elrovel.features.upload.takephoto.view;

import androidx.activity.OnBackPressedCallback;

import androidx.lifecycle.ViewModelKt;

public final class TakePhotoBackCallback extends OnBackPressedCallback {

    public final TakePhotoFragment fragment;

    public TakePhotoBackCallback(final TakePhotoFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        final TakePhotoViewModel viewModel = this.fragment.getViewModel();
        viewModel.back();
    }
}
