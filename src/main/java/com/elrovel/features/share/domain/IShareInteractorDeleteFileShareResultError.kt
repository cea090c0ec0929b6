/*
 * Error result for deleting a file share, holding its ErrorCause and printing a short form.
 */
package com.elrovel.features.share.domain

import app.flow.DeleteFileShareResult
import errors.ErrorCause

data class `IShareInteractor$DeleteFileShareResult$Error`(
    val error: ErrorCause
) : DeleteFileShareResult() {

    override fun toString(): String = "Error(error=$error)"
}
