package results

import errors.ErrorCause

/**
 * Failures that end the session; a repository that meets one signals its auth-error flow.
 */
sealed class FavoritesResultError : ErrorCause() {
    /** The server refused the credentials. */
    data object AuthError : FavoritesResultError()
}
