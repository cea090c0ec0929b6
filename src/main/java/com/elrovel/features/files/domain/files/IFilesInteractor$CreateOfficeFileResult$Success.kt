/*
 * Successful office file creation holding the created file. toString prints it under the short
 * name Success.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.IFilesInteractor.CreateOfficeFileResult

data class `IFilesInteractor$CreateOfficeFileResult$Success`(val file: EntityFile): CreateOfficeFileResult() {
    override fun toString() = "Success(file=$file)"
}
