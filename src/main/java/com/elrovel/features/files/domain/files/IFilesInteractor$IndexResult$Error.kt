/*
 * Failed index lookup carrying the cause. toString prints the short name Error.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.IndexResult
import errors.ErrorCause

data class `IFilesInteractor$IndexResult$Error`(val error: ErrorCause) : IndexResult() {
    override fun toString() = "Error(error=$error)"
}
