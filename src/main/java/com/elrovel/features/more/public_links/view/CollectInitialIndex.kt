/*
 * Forwards every index that initialIndexState emits, in order, to scrollToIndexEvents.
 */
package com.elrovel.features.more.public_links.view

import androidx.lifecycle.SavedStateHandle

internal suspend fun PublicLinksViewModel.collectInitialIndex(lifecycleOwner: SavedStateHandle) {
    // The collect call suspends the caller for as long as initialIndexState keeps emitting.
    initialIndexState
        .collect { index ->
            scrollToIndexEvents.emit(index)
        }
}
