/*
 * Returns the first recent-files value from the files data source, suspending until it emits,
 * sorted by the given direction.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import kotlinx.coroutines.flow.first

internal suspend fun ElrovelCloudProvider.queryRecentDocumentsRes(
    sortDirection: EntityFileSortDirection.FileNameAscending,
    folderId: String
): Any? {
    val interactor = filesInteractor
    return interactor.filesDataSource.getRecent(sortDirection, null).first()
}
