/*
 * Runs a whole-library file search on the source's I/O dispatcher, wrapped in safeApiCall.
 * IndexInSearchResultsFlow maps the wrapped result it returns.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import kotlinx.coroutines.withContext

class IndexInSearchResultsFetch(
    private val source: FilesRemoteSource,
    private val query: String,
    private val filter: String,
    private val sortBy: String,
    private val ascending: Boolean,
) {
    /**
     * withContext sits inside safeApiCall, so the dispatcher switch and the API call both happen
     * within the wrapper.
     */
    suspend operator fun invoke() = safeApiCall {
        withContext(source.dispatchers.io()) {
            IndexInSearchResultsRequest(
                source,
                query,
                filter,
                sortBy,
                ascending,
            )()
        }
    }
}
