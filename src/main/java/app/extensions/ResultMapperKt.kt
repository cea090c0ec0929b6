package app.extensions

import app.result.EmptyFileSelection
import app.result.FavoritesResult
import app.result.FavoritesResultError
import app.result.ResultFailure
import app.result.ResultSuccess
import com.elrovel.common.data.util.ResultWrapper
import com.elrovel.common.domain.entity.EntityError
import com.elrovel.common.domain.entity.EntityResult

/**
 * Only Success runs transform. A generic error keeps its code and uses description when message is
 * null.
 */
fun <T, R> ResultWrapper<T>.mapResult(
    transform: (T) -> R
): FavoritesResult<R> = when (this) {
    is ResultWrapper.Success -> ResultSuccess(transform(this.value), true)
    is ResultWrapper.NetworkError -> ResultFailure(FavoritesResultError)
    is ResultWrapper.GenericError -> ResultFailure(
        EntityResult.ErrorType.GenericError(
            this.code,
            this.error?.let { EntityError(it.code, it.message ?: it.description) }
        )
    )
    is ResultWrapper.Empty -> ResultFailure(EmptyFileSelection)
}
