package com.elrovel.features.favorites.view
import errors.ErrorCause


/**
 * Combines the two emitted values into a pair
 */
private fun emptyFavoritesFlow(
    ex: ErrorCause,
    errorEmoji: Int
): Pair<ErrorCause, Int> {
    // Pair order follows the parameters: the error first, the emoji Int second.
    return Pair(ex, errorEmoji)
}
