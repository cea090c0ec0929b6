package com.elrovel.features.selectdestination.view;

import androidx.lifecycle.i;

import navigation.BackPressedCallback;

import kotlin.reflect.KProperty;

public final class SelectDestinationBackHandler extends BackPressedCallback {
    public final SelectDestinationFragment fragment;

    public SelectDestinationBackHandler(SelectDestinationFragment selectDestinationFragment) {
        // True enables the callback straight away, so back presses reach it once it is registered.
        super(true);
        this.fragment = selectDestinationFragment;
    }

    @Override // navigation.BackPressedCallback
    public final void onBackPressed() {
        KProperty[] kPropertyArr = SelectDestinationFragment.$$delegatedProperties;
        SelectDestinationViewModel viewModel = this.fragment.getViewModel();
        // Back navigation is delegated to the view model's back block; the fragment is only used
        // to reach its view model.
        kotlinx.coroutines.a_2.j(i.k(viewModel), null, null, new SelectDestinationViewModel$back$1(viewModel, null), 3);
    }
}
