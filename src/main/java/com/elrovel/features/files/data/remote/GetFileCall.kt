/*
 * Forwards a fetch of a file by id directly to the API service.
 */
package com.elrovel.features.files.data.remote

internal suspend fun FilesRemoteSource.getFileCall(
    fileId: String,
) = apiService.getFile(fileId)
