/*
 * Emits false on the view model's refreshing flow each time it is called.
 */
package com.elrovel.features.media.media_content.view

class RefreshStatusSetter(private val viewModel: MediaContentViewModel) {
    private val refreshStatus = false
    suspend operator fun invoke() {
        viewModel.isRefreshing.emit(refreshStatus)
    }
}
