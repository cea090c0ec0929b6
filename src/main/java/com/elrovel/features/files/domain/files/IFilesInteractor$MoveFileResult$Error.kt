package com.elrovel.features.files.domain.files

import errors.ErrorCause
import results.MoveFileResult

/**
 * Failure case of MoveFileResult; wraps the exception caught from moveFile.
 */
data class `IFilesInteractor$MoveFileResult$Error`(val error: ErrorCause) : MoveFileResult() {
    override fun toString() = "Error(error=$error)"
}
