/*
 * Returns a suspend lambda that fetches the file by id on the IO dispatcher.
 */
package com.elrovel.features.files.data.remote

import kotlinx.coroutines.withContext

internal fun FilesRemoteSource.getFileRequest(
    fileId: String,
) = suspend {
    withContext(dispatchers.io()) {
        getFileCall(fileId)
    }
}
