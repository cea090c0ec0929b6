/*
 * Deletes a document and, for every result the delete flow emits, logs it, drops the id from the
 * document cache and notifies the parent folder.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.files.IFilesInteractor
import timber.log.Timber

suspend fun deleteDocumentResult(
    provider: ElrovelCloudProvider,
    documentId: String,
    fileInfo: IFilesInteractor.FileResult.Success
) {
    provider.filesInteractor().deleteFile(documentId).collect {
        val logger = Timber
        logger.tag("ElrovelCloudProvider")
        logger.i("deleteFile $documentId res: $it")
        // A null parentId skips only the notification, after the cache entry has already been
        // removed.
        provider.documentCache.remove(documentId)
        // update parent folder
        provider.notifyFolderChanged(fileInfo.file.parentId ?: return@collect, true)
    }
}
