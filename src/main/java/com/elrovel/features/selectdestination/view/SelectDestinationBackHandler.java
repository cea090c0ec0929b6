/*
 * Sends back presses on the select-destination screen to its view model's onBack; the callback
 * starts enabled, so once registered with a dispatcher it consumes back presses instead of the
 * default behaviour.
 */
package com.elrovel.features.selectdestination.view;

import androidx.lifecycle.ViewModelKt;

import androidx.activity.OnBackPressedCallback;

import kotlin.reflect.KProperty;

public final class SelectDestinationBackHandler extends OnBackPressedCallback {
    public final SelectDestinationFragment fragment;

    public SelectDestinationBackHandler(SelectDestinationFragment selectDestinationFragment) {
        super(true);
        this.fragment = selectDestinationFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        SelectDestinationViewModel viewModel = this.fragment.getViewModel();
        viewModel.onBack();
    }
}
