/*
 * Syncs root folders and passes each emitted result to RootFoldersCollector with code 3.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor

internal suspend fun SelectDestinationViewModel.syncRootFolders() {
    (this.rootFolders as FilesRootFoldersInteractor).syncRootFolders().collect(RootFoldersCollector(this, 3))
}
