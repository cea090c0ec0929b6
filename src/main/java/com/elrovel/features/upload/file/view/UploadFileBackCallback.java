package com.elrovel.features.upload.file.view;

import activity.BackPressedCallback;

import androidx.lifecycle.ViewModelKt;

/**
 * Back handler for the file upload screen that leaves the back step to the view model.
 */
public final class UploadFileBackCallback extends BackPressedCallback {

    public final UploadFileFragment fragment;

    public UploadFileBackCallback(final UploadFileFragment fragment) {
        // Enabled from construction, so it takes back presses as soon as it is registered.
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        final UploadFileViewModel viewModel = this.fragment.getViewModel();
        // Runs the back step in the view model's scope rather than in the fragment.
        kotlinx.coroutines.a_2.j(
                ViewModelKt.getViewModelScope(viewModel),
                null, null,
                new UploadFileViewModel$back$1(viewModel, null),
                3
        );
    }
}
