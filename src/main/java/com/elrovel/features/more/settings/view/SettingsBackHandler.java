/*
 * Sends back presses on the settings screen to its view model's back action; the callback starts
 * enabled, so once registered it consumes back presses instead of the default behaviour.
 */
package com.elrovel.features.more.settings.view;

import androidx.lifecycle.ViewModelKt;

import androidx.activity.OnBackPressedCallback;

import kotlin.reflect.KProperty;

public final class SettingsBackHandler extends OnBackPressedCallback {
    public final SettingsFragment fragment;

    public SettingsBackHandler(SettingsFragment settingsFragment) {
        super(true);
        this.fragment = settingsFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        SettingsViewModel viewModel = this.fragment.getViewModel();
        viewModel.back();
    }
}
