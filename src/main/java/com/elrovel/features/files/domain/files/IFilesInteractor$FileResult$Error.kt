/*
 * Failed file lookup or upload holding the cause. toString gives the short form Error(error=...).
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.FileResult
import errors.ErrorCause

data class `IFilesInteractor$FileResult$Error`(val error: ErrorCause): FileResult() {
    override fun toString() = "Error(error=$error)"
}
