/*
 * Uploads a list of local files into one folder, running at most four uploadFile flows at once,
 * and folds their results into a single result emitted to the collector.
 */
package com.elrovel.features.files.data

import com.elrovel.common.domain.file.entity.FilePath
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.MutableSharedFlow
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

internal suspend fun FilesRepository.uploadFilesTo(
    it: FlowCollector<FavoritesResult<*>>,
    files: List<FilePath>,
    folderId: String,
    uploadVersion: MutableSharedFlow<Long?>
) {
    // An empty files list makes reduce throw NoSuchElementException, since there is no first
    // value.
    val result = files.asFlow()
        .flatMapMerge(4) { uploadFile(folderId, it, uploadVersion, false) }
        // An auth failure wins; otherwise a non-success replaces an earlier success.
        .reduce { accumulator, value ->
            when {
                // Example: Success, Failure(e1), Failure(FavoritesResultError) reduce to
                // Failure(e1), then to the auth failure; a Success after a non-auth failure keeps
                // that failure.
                accumulator is ResultSuccess && value is ResultSuccess -> accumulator
                accumulator is ResultFailure && accumulator.error is FavoritesResultError -> accumulator
                value is ResultFailure && value.error is FavoritesResultError -> value
                accumulator is ResultSuccess && value !is ResultSuccess -> value
                else -> accumulator
            }
        }
    it.emit(result)
}
