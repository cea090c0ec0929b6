/*
 * Starts a reload of media ids through the view model's configuration interactor.
 */
package com.elrovel.features.media.media_content.view

class MediaRefreshFilter(private val viewModel: MediaContentViewModel) {
    operator fun invoke(refresh: Boolean) = viewModel.configurationInteractor.loadMediaIds()
}
