package com.elrovel.features.more.settings.view;

import androidx.lifecycle.i;

import navigation.BackPressedCallback;

import kotlin.reflect.KProperty;

public final class SettingsBackHandler extends BackPressedCallback {
    public final SettingsFragment fragment;

    public SettingsBackHandler(SettingsFragment settingsFragment) {
        // True enables the callback at once, so it handles back presses from registration.
        super(true);
        this.fragment = settingsFragment;
    }

    @Override // navigation.BackPressedCallback
    public final void onBackPressed() {
        KProperty[] kPropertyArr = SettingsFragment.$$delegatedProperties;
        SettingsViewModel viewModel = this.fragment.getViewModel();
        // Back handling is handed to the view model's back block; the fragment only provides the
        // view model.
        kotlinx.coroutines.a_2.j(i.k(viewModel), null, null, new SettingsViewModel$back$1(viewModel, null), 3);
    }
}
