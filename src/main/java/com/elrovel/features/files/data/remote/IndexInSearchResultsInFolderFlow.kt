/*
 * Searches within one folder and emits the mapped outcome to a collector. The fetch runs the
 * request on the I/O dispatcher under safeApiCall, mapResult converts the result with a
 * FavoritesMapper, and apply emits the converted value.
 */
package com.elrovel.features.files.data.remote

import app.extensions.mapResult
import app.serialization.lazy.FavoritesMapper
import kotlinx.coroutines.flow.FlowCollector
import results.FavoritesResult

class IndexInSearchResultsInFolderFlow(
    private val source: FilesRemoteSource,
    private val query: String,
    private val folderId: String,
    private val filter: String,
    private val sortBy: String,
    private val ascending: Boolean,
) {
    suspend operator fun invoke(
        collector: FlowCollector<FavoritesResult<*>>,
    ) {
        // The FavoritesMapper built here receives 29, while the whole-library flow passes 28.
        IndexInSearchResultsInFolderFetch(
            source,
            query,
            folderId,
            filter,
            sortBy,
            ascending,
        )().mapResult(
            FavoritesMapper(29)
        ).apply {
            // Each invoke call produces one emission, and it happens after mapping.
            collector.emit(this)
        }
    }
}
