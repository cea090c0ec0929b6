/*
 * Successful folder creation carrying the new folder entity. toString shows it under the short
 * name Success.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.IFilesInteractor.CreateFolderResult

data class `IFilesInteractor$CreateFolderResult$Success`(val folder: EntityFile): CreateFolderResult() {
    override fun toString() = "Success(folder=$folder)"
}
