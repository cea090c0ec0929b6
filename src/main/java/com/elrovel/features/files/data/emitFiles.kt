/*
 * Fetches one page of a folder listing from remoteDataSource and emits that single result to the
 * collector. Which call runs depends on which of folderId and path are set: both give search,
 * folderId alone gives searchInRoot, and a null folderId falls through to getFolderContents.
 */
package com.elrovel.features.files.data

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import kotlinx.coroutines.flow.FlowCollector
import filters.FileTypeFilter as SortOptions
import results.FavoritesResult

internal suspend fun FilesRepository.emitFiles(
    it: FlowCollector<FavoritesResult<*>>,
    folderId: String?,
    path: String?,
    offset: Int,
    limit: Int,
    sortDirection: EntityFileSortDirection,
    includeDeleted: Boolean,
    sortOptions: SortOptions,
    includeShared: Boolean,
    includeFolders: Boolean
) {
    val value = sortDirection.value
    val result =
        when {
            folderId != null && path != null -> remoteDataSource.search(
                path,
                folderId,
                offset,
                limit,
                value,
                includeDeleted
            )
            folderId != null -> remoteDataSource.searchInRoot(folderId, offset, limit, value, includeDeleted)
            else -> remoteDataSource.getFolderContents(path!!, offset, limit, value, sortOptions.value, includeShared, includeFolders, includeDeleted)
        }
    it.emit(result)
}
