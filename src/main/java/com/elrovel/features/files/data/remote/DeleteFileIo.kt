/*
 * Runs the delete request for the given id on the IO dispatcher.
 */
package com.elrovel.features.files.data.remote

import kotlinx.coroutines.withContext

internal suspend fun FilesRemoteSource.deleteFileIo(id: String) =
    withContext(dispatchers.io) { deleteFileRequest(id) }
