/*
 * Folder-scoped counterpart of IndexInSearchResultsFetch. It runs the folder search request on the
 * source's I/O dispatcher inside safeApiCall and returns that wrapped result to
 * IndexInSearchResultsInFolderFlow.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import kotlinx.coroutines.withContext

class IndexInSearchResultsInFolderFetch(
    private val source: FilesRemoteSource,
    private val query: String,
    private val folderId: String,
    private val filter: String,
    private val sortBy: String,
    private val ascending: Boolean,
) {
    /**
     * safeApiCall encloses the withContext block, so the thread switch and the request both run
     * inside the wrapper.
     */
    suspend operator fun invoke() = safeApiCall {
        withContext(source.dispatchers.io()) {
            IndexInSearchResultsInFolderRequest(
                source,
                query,
                folderId,
                filter,
                sortBy,
                ascending,
            )()
        }
    }
}
