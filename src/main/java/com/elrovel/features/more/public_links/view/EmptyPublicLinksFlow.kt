/*
 * Pairs the given loading state with the integer state and returns the Pair.
 */
package com.elrovel.features.more.public_links.view

import loading.LoadingState

private fun emptyPublicLinksFlow(
    startState: LoadingState,
    currentState: Int
) = startState to currentState
