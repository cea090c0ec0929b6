/*
 * Error result for creating a file share, holding the failure's ErrorCause and printing a short
 * form.
 */
package com.elrovel.features.share.domain

import app.flow.CreateFileShareResult
import errors.ErrorCause

data class `IShareInteractor$CreateFileShareResult$Error`(
    val error: ErrorCause
) : CreateFileShareResult() {

    /**
     * Replaces the data-class default, which would print the full backticked class name.
     */
    override fun toString(): String = "Error(error=$error)"
}
