/*
 * Invalidates the view model's file data source, but only when one exists.
 */
package com.elrovel.features.media.media_content.view

class MediaRefreshJob(private val viewModel: MediaContentViewModel) {
    suspend operator fun invoke() {
        if (viewModel.hasFileDataSource) viewModel.fileDataSource.invalidate()
    }
}
