/*
 * Switches to the IO dispatcher and hands every argument, isPrivate included, unchanged to the
 * request builder.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.features.files.domain.entity.EntityOfficeType
import kotlinx.coroutines.withContext

internal suspend fun FilesRemoteSource.createOfficeFileIo(name: String, parentId: String, type: EntityOfficeType, isPrivate: Boolean) =
    withContext(dispatchers.io) {
        createOfficeFileRequest(name, parentId, type, isPrivate)
    }
