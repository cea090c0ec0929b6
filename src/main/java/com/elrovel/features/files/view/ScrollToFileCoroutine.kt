/*
 * Requests the index of a named file in a parent folder using the saved search criteria and the
 * current sort.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import filters.FileTypeFilter as IndexMode

internal suspend fun FilesViewModel.scrollToFileCoroutine(fileName: String, parentFolderId: String) {
    // This is null when no search criteria was saved.
    val searchCriteria = savedState.get<String?>("FilesViewModel.SEARCH_CRITERIA")
    // The cast throws if sortDirection holds no EntityFileSortDirection.
    val sort = sortDirection.value as EntityFileSortDirection
    val mode = IndexMode.DEFAULT
    val refresh = false

    filesInteractor.getIndex(searchCriteria, fileName, parentFolderId, sort, mode, refresh).collect(FilesViewModelCollector(this, 2))
}
