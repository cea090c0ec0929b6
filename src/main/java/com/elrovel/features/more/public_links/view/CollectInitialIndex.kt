package com.elrovel.features.more.public_links.view

import androidx.lifecycle.P_2

/**
 * Forwards every index from initialIndexState to scrollToIndexEvents, mapped to lifecycleOwner's
 * lifecycle.
 */
internal suspend fun PublicLinksViewModel.collectInitialIndex(lifecycleOwner: P_2) {
    initialIndexState
        .collect { index ->
            emitMappedToLifecycle(
                lifecycleOwner = lifecycleOwner,
                source = scrollToIndexEvents,
                value = index
            )
        }
}
