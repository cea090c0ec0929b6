package com.elrovel.features.more.computer_backup.view;

import androidx.lifecycle.i;

import navigation.BackPressedCallback;

import kotlin.reflect.KProperty;

public final class ComputerBackupBackHandler extends BackPressedCallback {
    public final ComputerBackupFragment fragment;

    public ComputerBackupBackHandler(ComputerBackupFragment computerBackupFragment) {
        // Passing true registers the callback as enabled, so it takes back presses as soon as it
        // is added.
        super(true);
        this.fragment = computerBackupFragment;
    }

    @Override // navigation.BackPressedCallback
    public final void onBackPressed() {
        KProperty[] kPropertyArr = ComputerBackupFragment.$$delegatedProperties;
        ComputerBackupViewModel viewModel = this.fragment.getViewModel();
        // Back handling is handed to the view model's back block; this method only fetches the
        // view model from the fragment.
        kotlinx.coroutines.a_2.j(i.k(viewModel), null, null, new ComputerBackupViewModel$back$1(viewModel, null), 3);
    }
}
