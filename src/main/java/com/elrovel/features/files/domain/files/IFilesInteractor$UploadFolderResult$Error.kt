package com.elrovel.features.files.domain.files

import errors.ErrorCause
import results.UploadFolderResult

/**
 * Failure case of UploadFolderResult; wraps the exception caught from uploadFiles.
 */
data class `IFilesInteractor$UploadFolderResult$Error`(val error: ErrorCause) : UploadFolderResult() {
    override fun toString() = "Error(error=$error)"
}
