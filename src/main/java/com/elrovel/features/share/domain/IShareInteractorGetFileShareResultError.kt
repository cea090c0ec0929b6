/*
 * Error result for fetching a file share, holding its ErrorCause and printing a short form.
 */
package com.elrovel.features.share.domain

import app.flow.GetFileShareResult
import errors.ErrorCause

data class `IShareInteractor$GetFileShareResult$Error`(
    val error: ErrorCause
) : GetFileShareResult() {

    override fun toString(): String = "Error(error=$error)"
}
