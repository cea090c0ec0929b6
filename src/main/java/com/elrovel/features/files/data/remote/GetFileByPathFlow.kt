/*
 * Looks up a file by path: builds the request that runs on the IO dispatcher, runs it through
 * safeApiCall, and emits one mapped result to the collector.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import kotlinx.coroutines.flow.FlowCollector
import app.extensions.ResultMapper
import results.FavoritesResult

internal suspend fun FlowCollector<FavoritesResult<*>>.getFileByPathFlow(
    source: FilesRemoteSource,
    path: String,
) {
    val result = safeApiCall(source.getFileByPathRequest(path))
    // Emits the result converted by the mapper with selector 24.
    emit(result.mapResult(ResultMapper(24)))
}
