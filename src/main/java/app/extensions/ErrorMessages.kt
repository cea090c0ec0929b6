package app.extensions

import com.elrovel.R
import com.elrovel.common.domain.entity.FileDoesNotAccessibleError
import com.elrovel.common.domain.entity.FileDoesNotExistError
import com.elrovel.common.domain.entity.GenericError
import errors.ErrorCause
import localization.StringLocalizator
import results.EmptyFileSelection
import results.FavoritesResultError

/**
 * The text shown to the user for a failure.
 */
object ErrorMessages {

    /**
     * Null for an auth failure: the session ends instead and no dialog is shown. A server error
     * shows the server's own description when it sent one.
     */
    fun getMessage(error: ErrorCause, stringLocalizator: StringLocalizator): String? = when (error) {
        is FavoritesResultError -> null
        EmptyFileSelection -> stringLocalizator.getString(R.string.no_internet_message)
        is GenericError -> error.error?.errorDescription
            ?: stringLocalizator.getString(R.string.errorGeneral)
        is FileDoesNotExistError, is FileDoesNotAccessibleError ->
            stringLocalizator.getString(R.string.errorOpenFileGeneric)
        else -> stringLocalizator.getString(R.string.errorGeneral)
    }
}
