package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFile
import timber.log.Timber
import upload.UploadFolderResult

/**
 * Runs once per upload result: forgets the opened document, then notifies its parent folder.
 */
internal fun saveFileInOpenDocument(
    provider: ElrovelCloudProvider,
    documentId: String,
    entityFile: EntityFile,
    it: UploadFolderResult
) {
    provider.openedDocuments.remove(documentId)
    Timber.tag("ElrovelCloudProvider")
    Timber.i("save file in openDocument $it")
    provider.notifyDocumentChanged(entityFile.parentId, true)
}
