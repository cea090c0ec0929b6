package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import extensions.mapResult
import l8.f_2
import app.extensions.ResultMapper
import model.FavoritesResult

/**
 * getFileByPathRequest yields an unstarted lambda, so the network call begins inside safeApiCall.
 */
internal suspend fun f_2<FavoritesResult>.getFileByPathFlow(
    source: FilesRemoteSource,
    path: String,
) {
    val result = safeApiCall(source.getFileByPathRequest(path))
    // Emits the result converted by the mapper with selector 24.
    a(result.mapResult(ResultMapper(24)))
}
