package results

import errors.ErrorCause

/**
 * A failed call and its cause.
 */
data class ResultFailure(override val error: ErrorCause) : FavoritesResult<Nothing>()
