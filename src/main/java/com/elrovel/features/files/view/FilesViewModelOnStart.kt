/*
 * Logs and then re-emits the scroll position saved in savedState to scrollPositionFlow.
 */
package com.elrovel.features.files.view

import logging.Logger3 as Logger2

internal suspend fun FilesViewModel.onStartBody() {
    val scrollPosition: Int? = savedState.get("FilesViewModel.SCROLL_POSITION") as Int?
    Logger2.e("onStart scrollPosition: " + scrollPosition + " initialIndexFlow:" + initialIndex.value)
    // Nothing is emitted when no position was saved or initialIndex is negative.
    if (initialIndex.value >= 0 && scrollPosition != null) {
        scrollPositionFlow.emit(scrollPosition)
    }
}
