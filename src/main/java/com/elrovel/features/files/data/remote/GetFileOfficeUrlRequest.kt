/*
 * Builds a deferred suspend lambda; nothing runs until it is invoked, and then the office-URL call
 * moves to the IO dispatcher.
 */
package com.elrovel.features.files.data.remote

import kotlinx.coroutines.withContext

internal fun FilesRemoteSource.getFileOfficeUrlRequest(
    fileId: String,
    allowEdit: Boolean,
) = suspend {
    withContext(dispatchers.io()) {
        getFileOfficeUrlCall(fileId, allowEdit)
    }
}
