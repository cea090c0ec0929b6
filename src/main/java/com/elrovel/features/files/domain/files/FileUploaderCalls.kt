package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.file.entity.FilePath

/**
 * Call form used by the documents provider: FileUploader.uploadFile(interactor, parentID, file)
 * is the extension FilesInteractor.uploadFile(parentID, file).
 */
object FileUploader {
    fun uploadFile(interactor: FilesInteractor, parentID: String, filePath: FilePath) =
        interactor.uploadFile(parentID, filePath)
}
