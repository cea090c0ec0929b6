package com.elrovel.features.files.domain.files

import errors.ErrorCause
import results.CreateOfficeFileResult

/**
 * Failure case of CreateOfficeFileResult, carrying the caught cause as ErrorCause.
 */
data class `IFilesInteractor$CreateOfficeFileResult$Error`(val error: ErrorCause): CreateOfficeFileResult() {
    override fun toString() = "Error(error=$error)"
}
