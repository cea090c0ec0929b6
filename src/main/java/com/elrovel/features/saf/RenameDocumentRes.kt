/*
 * Renames a document by moving it within its current parent under the new name with the RENAME
 * option, and returns the first emitted result.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFile
import move.MoveFileOptions
import kotlinx.coroutines.flow.first

internal suspend fun ElrovelCloudProvider.renameDocumentRes(
    documentId: String,
    fileInfo: EntityFile,
    displayName: String
): Any? = filesInteractor
    .moveFile(
        documentId,
        fileInfo.parentId!!,
        displayName,
        MoveFileOptions.RENAME
    )
    .first()
