package com.elrovel.features.selectdestination.view

import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor
import flow.StartActionFlow

internal suspend fun SelectDestinationViewModel.initRootFoldersJob() {
    // rootFolders must be a FilesRootFoldersInteractor, or this throws ClassCastException;
    // refreshing is set true as the start action.
    StartActionFlow({ refreshing.emit(true) }, (this.rootFolders as FilesRootFoldersInteractor).getRootFolders())
        .collect(RootFoldersCollector(this, 2))
}
