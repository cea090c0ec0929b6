package com.elrovel.features.files.domain.files

import errors.ErrorCause
import results.DeleteFileResult

/**
 * Failure case of DeleteFileResult; wraps the exception caught from deleteFile.
 */
data class `IFilesInteractor$DeleteFileResult$Error`(val error: ErrorCause): DeleteFileResult() {
    override fun toString() = "Error(error=$error)"
}
