/*
 * Found or uploaded file entity. toString shows it under the short name Success.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.IFilesInteractor.FileResult

data class `IFilesInteractor$FileResult$Success`(val file: EntityFile): FileResult() {
    override fun toString() = "Success(file=$file)"
}
