package results

/**
 * A successful call. synced is true when the data came from the server and was stored.
 */
data class ResultSuccess<out T>(
    override val data: T,
    val synced: Boolean = false,
) : FavoritesResult<T>()
