package results

import errors.ErrorCause

/**
 * Outcome of a data call: ResultSuccess with its data, or ResultFailure with its cause.
 */
sealed class FavoritesResult<out T> {
    /** The data of a success; null for a failure. */
    open val data: T? get() = null

    /** The cause of a failure; null for a success. */
    open val error: ErrorCause? get() = null
}
