/*
 * Forwards each share state to syncShareState, cancelling an unfinished sync when a newer state
 * arrives.
 */
package com.elrovel.features.share.view

import kotlinx.coroutines.flow.collectLatest

// Observes shareState changes
internal suspend fun ShareViewModel.observeShareState() {
    shareState
        .collectLatest { state ->
            syncShareState(state)
        }
}
