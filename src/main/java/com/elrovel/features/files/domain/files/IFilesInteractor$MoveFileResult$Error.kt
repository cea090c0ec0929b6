/*
 * Failed move carrying the cause. toString prints Error(error=...) without the full class name.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.MoveFileResult
import errors.ErrorCause

data class `IFilesInteractor$MoveFileResult$Error`(val error: ErrorCause) : MoveFileResult() {
    override fun toString() = "Error(error=$error)"
}
