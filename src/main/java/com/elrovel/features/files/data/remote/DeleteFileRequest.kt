/*
 * Calls apiService.deleteFile directly; deleteFileIo supplies the IO dispatcher.
 */
package com.elrovel.features.files.data.remote

internal suspend fun FilesRemoteSource.deleteFileRequest(id: String) =
    apiService.deleteFile(id)
