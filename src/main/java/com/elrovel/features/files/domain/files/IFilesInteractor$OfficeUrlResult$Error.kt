/*
 * Failure to get an office URL, holding the cause. toString uses the short name Error.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.OfficeUrlResult
import errors.ErrorCause

data class `IFilesInteractor$OfficeUrlResult$Error`(val error: ErrorCause): OfficeUrlResult() {
    override fun toString() = "Error(error=$error)"
}
