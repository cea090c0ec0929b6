/*
 * Error result for updating a file share, holding its ErrorCause and printing a short form.
 */
package com.elrovel.features.share.domain

import app.flow.UpdateFileShareResult
import errors.ErrorCause

data class `IShareInteractor$UpdateFileShareResult$Error`(
    val error: ErrorCause
) : UpdateFileShareResult() {

    override fun toString(): String = "Error(error=$error)"
}
