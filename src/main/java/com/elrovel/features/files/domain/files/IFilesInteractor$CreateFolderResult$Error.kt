/*
 * Failure result of folder creation. toString prints the short name Error instead of the
 * backticked class name.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.CreateFolderResult
import errors.ErrorCause

data class `IFilesInteractor$CreateFolderResult$Error`(val error: ErrorCause): CreateFolderResult() {
    override fun toString() = "Error(error=$error)"
}
