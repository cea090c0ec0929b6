package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.file.entity.FilePath
import errors.ErrorCause
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import results.FileResult

/**
 * The fixed arguments null and true are passed. A failure becomes one FileResult Error emission.
 */
fun FilesInteractor.uploadFile(
    parentID: String,
    filePath: FilePath
) = filesDataSource.uploadFile(parentID, filePath, null, true)
    .map<_, FileResult> { `IFilesInteractor$FileResult$Success`(it) }
    .catch { emit(`IFilesInteractor$FileResult$Error`(ErrorCause(it))) }
