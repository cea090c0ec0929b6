/*
 * Uploads a local file into the parent folder of an entity and records each upload result against
 * the open document. Errors from the upload flow are logged rather than rethrown. Because of
 * collectLatest, a newer result cancels handling of the previous one.
 */
package com.elrovel.features.saf

import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.FileUploader
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import results.ResultSuccess

internal suspend fun uploadFileToDrive(
    provider: ElrovelCloudProvider,
    resultSuccess: ResultSuccess<FilePath>,
    documentId: String,
    entityFile: EntityFile
) {
    // The !! throws NullPointerException before any upload starts when the entity has no parent
    // ID.
    FileUploader.uploadFile(
        provider.filesInteractor,
        entityFile.parentId!!,
        resultSuccess.data
    )
        .catch { logUploadError(it) }
        .collectLatest { saveFileInOpenDocument(provider, documentId, entityFile, it) }
}
