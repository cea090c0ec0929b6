/*
 * Forwards a folder-scoped search straight to apiService.searchFilesInFolder, renaming its
 * arguments to searchValue, folderId, filterValue, orderParameter and isAscendingOrder. It does no
 * thread switching itself.
 */
package com.elrovel.features.files.data.remote

class IndexInSearchResultsInFolderRequest(
    private val source: FilesRemoteSource,
    private val query: String,
    private val folderId: String,
    private val filter: String,
    private val sortBy: String,
    private val ascending: Boolean,
) {
    suspend operator fun invoke() = source.apiService.searchFilesInFolder(
        searchValue = query,
        folderId = folderId,
        filterValue = filter,
        orderParameter = sortBy,
        isAscendingOrder = ascending,
    )
}
