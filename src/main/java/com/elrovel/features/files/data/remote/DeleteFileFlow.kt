package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import extensions.mapResult
import l8.f_2
import app.extensions.ResultMapper
import model.FavoritesResult

/**
 * Only the mapped result of safeApiCall is passed on, never the raw response.
 */
internal suspend fun f_2<FavoritesResult>.deleteFileFlow(
    source: FilesRemoteSource,
    fileId: String,
) {
    val result = safeApiCall(source.deleteFileRequest(fileId))
    // Emits the result converted by the mapper with selector 8.
    a(result.mapResult(ResultMapper(8)))
}
