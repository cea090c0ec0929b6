package com.elrovel.features.selectdestination.view

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection

internal suspend fun SelectDestinationViewModel.getIndexAndScrollToFile(name: String, folder: EntityFile) {
    // Looks up folder's index in the parent folder (name holds its id), ordered by name ascending; the collector also receives
    // folder.
    this.filesInteractor.getIndex(null,
            name,
            folder.id,
            EntityFileSortDirection.FileNameAscending,
            defaultSort,
            false).collect(SelectDestinationCollector(this, folder))
}
