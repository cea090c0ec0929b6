/*
 * Fetches a file by id through the request that runs on the IO dispatcher, guards it with
 * safeApiCall, and emits one mapped result to the collecting flow.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import kotlinx.coroutines.flow.FlowCollector
import app.extensions.ResultMapper
import results.FavoritesResult

internal suspend fun FlowCollector<FavoritesResult<*>>.getFileFlow(
    source: FilesRemoteSource,
    fileId: String,
) {
    val result = safeApiCall(source.getFileRequest(fileId))
    // Emits the result converted by the mapper with selector 23.
    emit(result.mapResult(ResultMapper(23)))
}
