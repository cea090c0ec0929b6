/*
 * Loads root folders by casting rootFoldersInteractor to FilesRootFoldersInteractor and collecting
 * getRootFolders into a FilesViewModelCollector built with 5.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.onStart

class RootFoldersLoader(val viewModel: FilesViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        (viewModel.rootFoldersInteractor as FilesRootFoldersInteractor).getRootFolders()
                .onStart {
                    // onStart runs before the upstream flow is collected, so refreshing is flagged
                    // before any folders load.
                    viewModel.isRefreshing.emit(true)
                }
                .collect(FilesViewModelCollector(viewModel, 5))
    }
}
