/*
 * Back-press handler, enabled from creation, that passes each back press to the fragment's view
 * model by calling back(). The view model is fetched on every press.
 */
package com.elrovel.features.upload.file.view;

import androidx.activity.OnBackPressedCallback;

import androidx.lifecycle.ViewModelKt;

public final class UploadFileBackCallback extends OnBackPressedCallback {

    public final UploadFileFragment fragment;

    public UploadFileBackCallback(final UploadFileFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        final UploadFileViewModel viewModel = this.fragment.getViewModel();
        viewModel.back();
    }
}
