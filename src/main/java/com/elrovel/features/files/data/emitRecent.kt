/*
 * Fetches up to 500 recent entries starting at offset 0, filtered by the TYPE_FILE value and
 * searchQuery, and emits that one result to the collector.
 */
package com.elrovel.features.files.data

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import kotlinx.coroutines.flow.FlowCollector
import filters.FileTypeFilter.TYPE_FILE
import results.FavoritesResult

internal suspend fun FilesRepository.emitRecent(
    it: FlowCollector<FavoritesResult<*>>,
    sortDirection: EntityFileSortDirection,
    searchQuery: String
) {
    val result =
        remoteDataSource.getRecent(
            0,
            500,
            sortDirection.value,
            TYPE_FILE.value,
            false,
            searchQuery
        )
    it.emit(result)
}
