/*
 * Turns a network ResultWrapper into a FavoritesResult, and calls transform only on success.
 */
package app.extensions

import com.elrovel.common.data.util.ResultWrapper
import com.elrovel.common.domain.entity.EntityError
import com.elrovel.common.domain.entity.GenericError
import results.EmptyFileSelection
import results.FavoritesResult
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

/**
 * NetworkError becomes EmptyFileSelection and Unauthorized becomes AuthError. GenericError keeps
 * its code and adds an EntityError only when an error body exists; a null message falls back to
 * error_description.
 */
fun <T, R> ResultWrapper<T>.mapResult(
    transform: (T) -> R
): FavoritesResult<R> = when (this) {
    is ResultWrapper.Success -> ResultSuccess(transform(this.value), true)
    is ResultWrapper.NetworkError -> ResultFailure(EmptyFileSelection)
    is ResultWrapper.GenericError -> ResultFailure(
        GenericError(
            this.code,
            this.error?.let { EntityError(it.error, it.message ?: it.error_description) }
        )
    )
    is ResultWrapper.Unauthorized -> ResultFailure(FavoritesResultError.AuthError)
}

/**
 * The same mapping with the call's result passed as the first argument.
 */
@JvmName("mapResultOf")
fun <T, R> mapResult(result: ResultWrapper<T>, transform: (T) -> R): FavoritesResult<R> =
    result.mapResult(transform)
