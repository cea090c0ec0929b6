package com.elrovel.features.files.view

import androidx.lifecycle.lifecycleScope
import i8.A_2
import k9.d_2
import kotlinx.coroutines.launch

private suspend fun FilesFragment.observeRootFolders(rootFolders: List<String>) {

    d_2.a.e("rootFolders: $rootFolders")

    // The previous update is cancelled first, so an older list is stopped before a newer one is
    // applied.
    settingsHelper?.cancel()

    settingsHelper = viewLifecycleOwner.lifecycleScope.launch(A_2.a) {
        rootFoldersAdapter.update(rootFolders)
    }

}
