/*
 * Sends a whole-library search to apiService.searchFiles. The same arguments as the folder variant
 * are passed, except folderId.
 */
package com.elrovel.features.files.data.remote

class IndexInSearchResultsRequest(
    private val source: FilesRemoteSource,
    private val query: String,
    private val filter: String,
    private val sortBy: String,
    private val ascending: Boolean,
) {
    suspend operator fun invoke() = source.apiService.searchFiles(
        searchValue = query,
        filterValue = filter,
        orderParameter = sortBy,
        isAscendingOrder = ascending,
    )
}
