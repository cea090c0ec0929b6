package com.elrovel.features.files.domain.files

import errors.ErrorCause
import results.FileResult

/**
 * Failure case of FileResult, shared by getFile, getFileByPath and uploadFile.
 */
data class `IFilesInteractor$FileResult$Error`(val error: ErrorCause): FileResult() {
    override fun toString() = "Error(error=$error)"
}
