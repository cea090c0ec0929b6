package com.elrovel.features.saf

import com.elrovel.features.files.domain.files.IFilesInteractor
import k9.d_2
import kotlinx.coroutines.flow.e

suspend fun deleteDocumentResult(
    provider: ElrovelCloudProvider,
    documentId: String,
    fileInfo: IFilesInteractor.FileResult.Success
) {
    provider.filesInteractor().deleteFile(documentId).e {
        val logger = d_2.a
        logger.h("ElrovelCloudProvider")
        logger.e("deleteFile $documentId res: $it")
        // The cache entry is dropped first; a null parentId skips the parent folder notification.
        provider.documentCache.remove(documentId)
        // update parent folder
        provider.notifyFolderChanged(fileInfo.file.parentId ?: return@e, true)
    }
}
