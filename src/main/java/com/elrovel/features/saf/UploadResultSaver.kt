/*
 * Handles one upload result. It drops the document ID from the provider's open-document map, logs
 * the result, and notifies a change for the entity's parent folder, passing true as the flag.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFile
import timber.log.Timber
import com.elrovel.features.files.domain.files.IFilesInteractor

internal fun saveFileInOpenDocument(
    provider: ElrovelCloudProvider,
    documentId: String,
    entityFile: EntityFile,
    it: IFilesInteractor.FileResult
) {
    provider.openedDocuments.remove(documentId)
    Timber.tag("ElrovelCloudProvider")
    Timber.i("save file in openDocument $it")
    provider.notifyDocumentChanged(entityFile.parentId, true)
}
