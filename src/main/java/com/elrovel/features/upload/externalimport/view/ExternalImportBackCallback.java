package com.elrovel.features.upload.externalimport.view;

import activity.BackPressedCallback;

import androidx.lifecycle.ViewModelKt;

/**
 * Back handler for the import screen that leaves the back step to the view model.
 */
public final class ExternalImportBackCallback extends BackPressedCallback {

    public final ExternalImportFragment fragment;

    public ExternalImportBackCallback(final ExternalImportFragment fragment) {
        // Enabled from construction, so it takes back presses as soon as it is registered.
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        final ExternalImportViewModel viewModel = this.fragment.getViewModel();
        // Runs the back step in the view model's scope rather than in the fragment.
        kotlinx.coroutines.a_2.j(
                ViewModelKt.getViewModelScope(viewModel),
                null, null,
                new ExternalImportViewModel$back$1(viewModel, null),
                3
        );
    }
}
