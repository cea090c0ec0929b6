/*
 * One file uploaded during a multi-file upload, holding its entity. toString prints the short name
 * Success.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.IFilesInteractor.UploadFolderResult

data class `IFilesInteractor$UploadFolderResult$Success`(val file: EntityFile) : UploadFolderResult() {
    override fun toString() = "Success(file=$file)"
}
