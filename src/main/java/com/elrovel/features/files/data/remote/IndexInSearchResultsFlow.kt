/*
 * Performs one whole-library search and hands its outcome to a flow collector. The fetch yields a
 * safeApiCall result, mapResult converts it with a FavoritesMapper, and the converted value is
 * emitted.
 */
package com.elrovel.features.files.data.remote

import app.extensions.mapResult
import app.serialization.lazy.FavoritesMapper
import kotlinx.coroutines.flow.FlowCollector
import results.FavoritesResult

class IndexInSearchResultsFlow(
    private val source: FilesRemoteSource,
    private val query: String,
    private val filter: String,
    private val sortBy: String,
    private val ascending: Boolean,
) {
    suspend operator fun invoke(
        collector: FlowCollector<FavoritesResult<*>>,
    ) {
        IndexInSearchResultsFetch(
            source,
            query,
            filter,
            sortBy,
            ascending,
        )().mapResult(
            FavoritesMapper(28)
        ).apply {
            // Emission happens only after mapping finishes, and each invoke call emits a single
            // value.
            collector.emit(this)
        }
    }
}
