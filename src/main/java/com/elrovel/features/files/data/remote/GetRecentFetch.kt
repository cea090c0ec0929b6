/*
 * Runs a recent-files page request on the source's I/O dispatcher and passes every stored paging,
 * sort, filter and cursor value through unchanged.
 */
package com.elrovel.features.files.data.remote

import kotlinx.coroutines.withContext

class GetRecentFetch(
    private val source: FilesRemoteSource,
    private val page: Int,
    private val pageSize: Int,
    private val sortBy: String,
    private val filterType: Int,
    private val ascending: Boolean,
    private val cursor: String,
) {
    /**
     * Unlike the search fetches, this call has no safeApiCall wrapper, so anything getRecentFiles
     * throws reaches the caller directly.
     */
    suspend operator fun invoke() = withContext(source.dispatchers.io()) {
        GetRecentRequest(
            source,
            page,
            pageSize,
            sortBy,
            filterType,
            ascending,
            cursor,
        )()
    }
}
