/*
 * Moves the folder-creation request onto the source's IO dispatcher before calling it.
 */
package com.elrovel.features.files.data.remote

import kotlinx.coroutines.withContext

internal suspend fun FilesRemoteSource.createFolderIo(name: String, parentId: String) =
    withContext(dispatchers.io) {
        createFolderRequest(name, parentId)
    }
