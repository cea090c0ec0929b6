/*
 * Back-press handler, enabled from creation, that passes each back press to the fragment's view
 * model by calling back(). The view model is fetched from the fragment on every press.
 */
package com.elrovel.features.upload.externalimport.view;

import androidx.activity.OnBackPressedCallback;

import androidx.lifecycle.ViewModelKt;

public final class ExternalImportBackCallback extends OnBackPressedCallback {

    public final ExternalImportFragment fragment;

    public ExternalImportBackCallback(final ExternalImportFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        final ExternalImportViewModel viewModel = this.fragment.getViewModel();
        viewModel.back();
    }
}
