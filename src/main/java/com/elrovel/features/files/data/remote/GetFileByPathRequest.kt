/*
 * Wraps the path lookup in a suspend lambda that runs on the IO dispatcher.
 */
package com.elrovel.features.files.data.remote

import kotlinx.coroutines.withContext

internal fun FilesRemoteSource.getFileByPathRequest(
    path: String,
) = suspend {
    withContext(dispatchers.io()) {
        getFileByPathCall(path)
    }
}
