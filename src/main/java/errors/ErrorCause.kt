package errors

import com.elrovel.common.domain.entity.GenericError

/**
 * Why a data call failed. The kinds are its subclasses: GenericError, FileDoesNotExistError and
 * FileDoesNotAccessibleError in com.elrovel.common.domain.entity, FavoritesResultError and
 * EmptyFileSelection in results.
 */
abstract class ErrorCause {
    companion object {
        /** Any caught throwable becomes a GenericError with no code and no body. */
        fun from(throwable: Throwable): ErrorCause = GenericError(null, null)
    }
}
