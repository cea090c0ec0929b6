/*
 * Copies each ConfigurationData emission straight into filesAdapter.selectionState, replacing the
 * earlier value; nothing else in the fragment changes.
 */
package com.elrovel.features.files.view

import config.ConfigurationData
import timber.log.Timber

private suspend fun FilesFragment.observePolicy(it: ConfigurationData) {
    Timber.i("initObservePolicy $it")
    filesAdapter.selectionState = it
}

internal fun initObservePolicy(fragment: FilesFragment): suspend (ConfigurationData) -> Unit =
    { fragment.observePolicy(it) }
