/*
 * One back-press callback class serves two license screens, chosen by an integer kind fixed at
 * construction: kind 0 treats the fragment as the libraries screen, and any other value treats it
 * as the licenses screen. On a back press it fetches that screen's view model and launches the
 * view model's back block as a coroutine in the view model's scope, with the default start and an
 * empty extra context.
 */
package com.elrovel.features.more.settings.licenses.view;

import app.flow.mapping.InjectableFragment;

import androidx.activity.OnBackPressedCallback;

import kotlin.reflect.KProperty;

public final class LicenseBackHandler extends OnBackPressedCallback {
    public final int kind;
    public final InjectableFragment fragment;

    /**
     * The kind must match the fragment's real class, because handleOnBackPressed casts by kind:
     * kind 1 paired with a LicenseLibrariesFragment, for example, throws ClassCastException.
     */
    public LicenseBackHandler(InjectableFragment injectableFragment, int kind) {
        super(true);
        this.kind = kind;
        this.fragment = injectableFragment;
    }

    /** The handler of the libraries screen (kind 0). */
    public LicenseBackHandler(LicenseLibrariesFragment fragment) {
        this(fragment, 0);
    }

    @Override
    public final void handleOnBackPressed() {
        InjectableFragment injectableFragment = this.fragment;
        switch (this.kind) {
            case 0:
                {
                    LicenseLibrariesViewModel viewModel = ((LicenseLibrariesFragment) injectableFragment).getViewModel();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            viewModel.backBlock());
                    return;
                }
            default:
                {
                    LicensesViewModel viewModel2 = ((LicensesFragment) injectableFragment).getViewModel();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            viewModel2.backBlock());
                    return;
                }
        }
    }
}
