/*
 * Uploads the path held in fileResult into the parent folder of fileInfo, passing every upload
 * emission to a MultiStepCollector built for documentId.
 */
package com.elrovel.features.saf

import app.storage.MultiStepCollector
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.FileUploader
import timber.log.Timber
import java.io.File
import results.ResultSuccess

suspend fun openDocumentTransfer(
    file: File,
    provider: ElrovelCloudProvider,
    fileInfo: EntityFile,
    fileResult: ResultSuccess<FilePath>,
    documentId: String
) {
    val logger = Timber
    logger.tag("ElrovelCloudProvider")
    // The local file is used only for its size here, and java.io.File.length gives 0 for a missing
    // file.
    logger.i("downloadFile start upload file with size: ${file.length()}")
    // fileInfo.parentId must be set, because the !! throws NullPointerException before the upload
    // begins.
    FileUploader.uploadFile(
        provider.filesInteractor(), fileInfo.parentId!!, fileResult.data
    ).collect(MultiStepCollector(provider, documentId, fileInfo, 1))
}
