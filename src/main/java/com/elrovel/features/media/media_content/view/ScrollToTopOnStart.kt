/*
 * Emits a single true on the view model's scroll-to-top events flow each time it runs.
 */
package com.elrovel.features.media.media_content.view

internal class ScrollToTopOnStart(private val viewModel: MediaContentViewModel) {
    suspend fun run() {
        viewModel.scrollToTopEvents.emit(true)
    }
}
