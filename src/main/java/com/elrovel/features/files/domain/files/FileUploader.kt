/*
 * Uploads one local file into a parent folder through the interactor's repository, turning each
 * repository result into a FileResult and any thrown exception into a final Error.
 */
package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.file.entity.FilePath
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import com.elrovel.features.files.domain.files.IFilesInteractor.FileResult
import errors.ErrorCause

fun FilesInteractor.uploadFile(
    parentID: String,
    filePath: FilePath
) = filesDataSource.uploadFile(parentID, filePath, null, true)
    .map<_, FileResult> { it.toResult(FileResult::Success, FileResult::Error) }
    .catch { emit(FileResult.Error(ErrorCause.from(it))) }
