package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFile
import k9.d_2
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
    d_2.a.h("ElrovelCloudProvider")
    d_2.a.e("save file in openDocument $it")
    provider.notifyDocumentChanged(entityFile.parentId, true)
}
