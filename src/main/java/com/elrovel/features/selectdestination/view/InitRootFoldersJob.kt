/*
 * Collects root folders into RootFoldersCollector with code 2, emitting true on refreshing before
 * the upstream flow starts.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor
import kotlinx.coroutines.flow.onStart

internal suspend fun SelectDestinationViewModel.initRootFoldersJob() {
    (this.rootFolders as FilesRootFoldersInteractor).getRootFolders().onStart { refreshing.emit(true) }
        .collect(RootFoldersCollector(this, 2))
}
