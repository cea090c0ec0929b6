package com.elrovel.features.more.settings.licenses.view;

import app.flow.mapping.InjectableFragment;

import navigation.BackPressedCallback;

import kotlin.reflect.KProperty;

public final class LicenseBackHandler extends BackPressedCallback {
    /**
     * Selects the fragment type: 0 means LicenseLibrariesFragment, and any other value means
     * LicensesFragment.
     */
    public final int kind;
    public final InjectableFragment fragment;

    /**
     * kind must match the fragment's real type, or the cast in onBackPressed throws
     * ClassCastException.
     */
    public LicenseBackHandler(InjectableFragment injectableFragment, int kind) {
        super(true);
        this.kind = kind;
        this.fragment = injectableFragment;
    }

    @Override // navigation.BackPressedCallback
    public final void onBackPressed() {
        InjectableFragment injectableFragment = this.fragment;
        switch (this.kind) {
            case 0:
                {
                    KProperty[] kPropertyArr = LicenseLibrariesFragment.$$delegatedProperties;
                    LicenseLibrariesViewModel viewModel = ((LicenseLibrariesFragment) injectableFragment).getViewModel();
                    kotlinx.coroutines.a_2.j(androidx.lifecycle.i.k(viewModel), null, null,
                            new LicenseLibrariesViewModel$back$1(viewModel, null), 3);
                    return;
                }
            // Covers every non-zero kind, not just 1.
            default:
                {
                    KProperty[] kPropertyArr = LicensesFragment.$$delegatedProperties;
                    LicensesViewModel viewModel2 = ((LicensesFragment) injectableFragment).getViewModel();
                    kotlinx.coroutines.a_2.j(androidx.lifecycle.i.k(viewModel2), null, null,
                            new LicensesViewModel$back$1(viewModel2, null), 3);
                    return;
                }
        }
    }
}
