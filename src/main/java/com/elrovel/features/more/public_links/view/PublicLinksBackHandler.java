/*
 * Handles back presses on the public-links screen by passing the fragment's view model to a shared
 * launch helper, not by calling a view model method directly; the callback starts enabled.
 */
package com.elrovel.features.more.public_links.view;

import androidx.lifecycle.ViewModelKt;

import androidx.activity.OnBackPressedCallback;

import kotlin.reflect.KProperty;

public final class PublicLinksBackHandler extends OnBackPressedCallback {
    public final PublicLinksFragment fragment;

    public PublicLinksBackHandler(PublicLinksFragment publicLinksFragment) {
        super(true);
        this.fragment = publicLinksFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        PublicLinksViewModel viewModel = this.fragment.getViewModel();
        BackActionKt.launchBack(viewModel);
    }
}
