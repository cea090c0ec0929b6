/*
 * Sends the system back press on the computer-backup screen to its view model's back action; the
 * callback starts enabled, so once registered with a dispatcher it consumes back presses instead
 * of the default behaviour.
 */
package com.elrovel.features.more.computer_backup.view;

import androidx.lifecycle.ViewModelKt;

import androidx.activity.OnBackPressedCallback;

import kotlin.reflect.KProperty;

public final class ComputerBackupBackHandler extends OnBackPressedCallback {
    public final ComputerBackupFragment fragment;

    public ComputerBackupBackHandler(ComputerBackupFragment computerBackupFragment) {
        super(true);
        this.fragment = computerBackupFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        ComputerBackupViewModel viewModel = this.fragment.getViewModel();
        viewModel.back();
    }
}
