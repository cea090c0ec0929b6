package com.elrovel.features.favorites.view

import com.elrovel.common.ErrorCause

/**
 * Combines the two emitted values into a pair
 */
private fun emptyFavoritesFlow(
    ex: ErrorCause.NetworkCall,
    errorEmoji: Int
): Pair<ErrorCause.NetworkCall, Int> {
    // Pair order follows the parameters: the error first, the emoji Int second.
    return Pair(ex, errorEmoji)
}
