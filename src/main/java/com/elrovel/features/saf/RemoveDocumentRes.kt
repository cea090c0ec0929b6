/*
 * Deletes a document and, for each result the delete flow emits, logs it, drops the document from
 * the file cache and invalidates its parent folder.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.files.IFilesInteractor
import kotlinx.coroutines.flow.collectLatest
import logging.Logger3

internal suspend fun ElrovelCloudProvider.removeDocumentRes(
    documentId: String,
    fileInfo: IFilesInteractor.FileResult.Success
) {
    filesInteractor
        .deleteFile(documentId)
        .collectLatest { res ->
        Logger3.tag("ElrovelCloudProvider")
        Logger3.error(
            "deleteFile $documentId res: $res parentId:${fileInfo.file.parentId}"
        )
        fileCache.remove(documentId)
        val parentId = fileInfo.file.parentId
        // A file with a null parentId has no folder to invalidate.
        if (parentId != null) {
            invalidateFolder(parentId, isFromOperation = true)
        }
    }
}
