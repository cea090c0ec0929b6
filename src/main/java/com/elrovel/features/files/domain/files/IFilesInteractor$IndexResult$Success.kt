/*
 * Index lookup result holding the FileIndex. toString prints it under the short name Success.
 */
package com.elrovel.features.files.domain.files

import index.FileIndex
import com.elrovel.features.files.domain.files.IFilesInteractor.IndexResult

data class `IFilesInteractor$IndexResult$Success`(val index: FileIndex) : IndexResult() {
    override fun toString() = "Success(index=$index)"
}
