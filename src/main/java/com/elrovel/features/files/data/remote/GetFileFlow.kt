package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import extensions.mapResult
import l8.f_2
import app.extensions.ResultMapper
import model.FavoritesResult

/**
 * safeApiCall receives the unstarted lambda from getFileRequest, so the call starts inside it.
 */
internal suspend fun f_2<FavoritesResult>.getFileFlow(
    source: FilesRemoteSource,
    fileId: String,
) {
    val result = safeApiCall(source.getFileRequest(fileId))
    // Emits the result converted by the mapper with selector 23.
    a(result.mapResult(ResultMapper(23)))
}
