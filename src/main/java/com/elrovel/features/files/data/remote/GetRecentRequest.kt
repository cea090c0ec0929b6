/*
 * Maps each constructor value onto the matching named argument of apiService.getRecentFiles, with
 * sortBy sent as orderBy. It does not switch threads, so GetRecentFetch supplies the dispatcher.
 */
package com.elrovel.features.files.data.remote

class GetRecentRequest(
    private val source: FilesRemoteSource,
    private val page: Int,
    private val pageSize: Int,
    private val sortBy: String,
    private val filterType: Int,
    private val ascending: Boolean,
    private val cursor: String,
) {
    suspend operator fun invoke() = source.apiService.getRecentFiles(
        page = page,
        pageSize = pageSize,
        orderBy = sortBy,
        filterType = filterType,
        ascending = ascending,
        cursor = cursor,
    )
}
