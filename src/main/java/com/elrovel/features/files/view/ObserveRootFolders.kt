/*
 * Passes each new root folder list to rootFoldersAdapter on a Default-dispatcher coroutine, which
 * the view lifecycle scope cancels when the view is destroyed.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import kotlinx.coroutines.launch

private suspend fun FilesFragment.observeRootFolders(rootFolders: List<ViewRootFolderDTO>) {

    Timber.i("rootFolders: $rootFolders")

    // Cancels the update started by the previous emission; the new job goes into settingsHelper so
    // the next emission can cancel it too.
    settingsHelper?.cancel()

    settingsHelper = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
        rootFoldersAdapter.update(rootFolders)
    }

}

internal fun initObserveRootFolders(fragment: FilesFragment): suspend (List<ViewRootFolderDTO>) -> Unit =
    { fragment.observeRootFolders(it) }
