/*
 * Failure result of office file creation, holding the cause. toString uses the short name Error.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.CreateOfficeFileResult
import errors.ErrorCause

data class `IFilesInteractor$CreateOfficeFileResult$Error`(val error: ErrorCause): CreateOfficeFileResult() {
    override fun toString() = "Error(error=$error)"
}
