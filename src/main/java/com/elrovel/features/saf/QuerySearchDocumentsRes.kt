/*
 * Searches for files matching the query under the parent folder, sorted by the given direction,
 * and returns the first value the flow emits.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import kotlinx.coroutines.flow.first

internal suspend fun ElrovelCloudProvider.querySearchDocumentsRes(
    parentFolderId: String,
    query: String,
    sortDirection: EntityFileSortDirection.FileNameAscending
): Any? {
    val interactor = filesInteractor
    // first() throws NoSuchElementException if the flow completes empty.
    return interactor.getFiles(query, parentFolderId, sortDirection, true).first()
}
