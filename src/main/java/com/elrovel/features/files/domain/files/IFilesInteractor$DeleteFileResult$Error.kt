/*
 * Failed deletion carrying its ErrorCause. toString prints Error(error=...) rather than the full
 * backticked class name.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.DeleteFileResult
import errors.ErrorCause

data class `IFilesInteractor$DeleteFileResult$Error`(val error: ErrorCause): DeleteFileResult() {
    override fun toString() = "Error(error=$error)"
}
