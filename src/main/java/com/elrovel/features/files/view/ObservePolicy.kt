package com.elrovel.features.files.view

import config.ConfigurationData
import k9.d_2

private suspend fun FilesFragment.observePolicy(it: ConfigurationData) {
    d_2.a.e("initObservePolicy $it")
    // Only filesAdapter receives the configuration, and rootFoldersAdapter is left unchanged.
    filesAdapter.selectionState = it
}
