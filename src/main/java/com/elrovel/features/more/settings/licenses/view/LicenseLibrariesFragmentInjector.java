package com.elrovel.features.more.settings.licenses.view;

/**
 * Injector type of one screen; the fragment component implements it.
 */
public interface LicenseLibrariesFragmentInjector {
}
