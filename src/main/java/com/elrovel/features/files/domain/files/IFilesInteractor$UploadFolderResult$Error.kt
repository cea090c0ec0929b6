/*
 * Error that stops a multi-file upload, holding its cause. toString prints the short name Error.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.UploadFolderResult
import errors.ErrorCause

data class `IFilesInteractor$UploadFolderResult$Error`(val error: ErrorCause) : UploadFolderResult() {
    override fun toString() = "Error(error=$error)"
}
