/*
 * Forwards a path lookup straight to the API service, with no dispatcher switch of its own.
 */
package com.elrovel.features.files.data.remote

internal suspend fun FilesRemoteSource.getFileByPathCall(
    path: String,
) = apiService.getFileByPath(path)
