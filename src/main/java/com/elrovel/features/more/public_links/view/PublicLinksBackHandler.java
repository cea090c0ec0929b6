package com.elrovel.features.more.public_links.view;

import androidx.lifecycle.i;

import navigation.BackPressedCallback;

import kotlin.reflect.KProperty;

public final class PublicLinksBackHandler extends BackPressedCallback {
    public final PublicLinksFragment fragment;

    public PublicLinksBackHandler(PublicLinksFragment publicLinksFragment) {
        // Passing true means the callback is enabled from the start and intercepts back presses.
        super(true);
        this.fragment = publicLinksFragment;
    }

    @Override // navigation.BackPressedCallback
    public final void onBackPressed() {
        KProperty[] kPropertyArr = PublicLinksFragment.$$delegatedProperties;
        PublicLinksViewModel viewModel = this.fragment.getViewModel();
        // The fragment only supplies its view model; the back block on that view model decides
        // what happens.
        kotlinx.coroutines.a_2.j(i.k(viewModel), null, null, new PublicLinksViewModel$back$1(viewModel, null), 3);
    }
}
