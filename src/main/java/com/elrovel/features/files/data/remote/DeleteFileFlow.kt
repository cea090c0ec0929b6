/*
 * Deletes a file by id through the remote source, guards the call with safeApiCall, and emits one
 * mapped result to the collecting flow.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import kotlinx.coroutines.flow.FlowCollector
import app.extensions.ResultMapper
import results.FavoritesResult

internal suspend fun FlowCollector<FavoritesResult<*>>.deleteFileFlow(
    source: FilesRemoteSource,
    fileId: String,
) {
    val result = safeApiCall { source.deleteFileIo(fileId) }
    // Emits the result converted by the mapper with selector 8.
    emit(result.mapResult(ResultMapper(8)))
}
