/*
 * Emits true on authErrorFlow when the result is a ResultFailure carrying a FavoritesResultError;
 * any other result is ignored.
 */
package com.elrovel.features.files.data
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure


internal suspend fun FilesRepository.authErrorOnCreateFolder(result: FavoritesResult<*>) {
    if (result is ResultFailure && result.error is FavoritesResultError)
        authErrorFlow.emit(true)
}
