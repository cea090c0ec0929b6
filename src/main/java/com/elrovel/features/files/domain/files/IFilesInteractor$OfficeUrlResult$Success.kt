/*
 * Office URL returned as a plain string value. toString prints Success(value=...).
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.files.IFilesInteractor.OfficeUrlResult

data class `IFilesInteractor$OfficeUrlResult$Success`(val value: String): OfficeUrlResult() {
    override fun toString() = "Success(value=$value)"
}
