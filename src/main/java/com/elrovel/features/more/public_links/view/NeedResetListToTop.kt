/*
 * Scrolls the list back to its first item, but only when value is true.
 */
package com.elrovel.features.more.public_links.view

internal suspend fun PublicLinksViewModel.needResetListToTop(
    value: Boolean
) {
    // With false, nothing is emitted and the list keeps its position.
    if (value) {
        initialIndexState.emit(0)
        scrollToIndexEvents.emit(0)
    }
}
