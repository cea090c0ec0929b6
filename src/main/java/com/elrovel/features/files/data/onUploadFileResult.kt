/*
 * After an upload, signals an auth error when there is one and decides whether the local file at
 * filePath is deleted.
 */
package com.elrovel.features.files.data

import com.elrovel.common.domain.file.entity.FilePath
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

internal suspend fun FilesRepository.onUploadFileResult(
    it: FavoritesResult<*>,
    overwrite: Boolean,
    filePath: FilePath
) {
    if (it is ResultFailure && it.error is FavoritesResultError)
        authErrorFlow.emit(true)
    // Deletes on success or on a FavoritesResultError failure, and always when overwrite is true;
    // any other failure with overwrite false keeps the file.
    if (it is ResultSuccess || it is ResultFailure && it.error is FavoritesResultError || overwrite)
        fileDataSource.removeFile(filePath.absolutePath)
}
