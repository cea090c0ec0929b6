/*
 * Sends a tapped media file to a viewer by putting a navigation direction on the view model's
 * refresh channel. The direction is chosen from bits in the file's flags.
 */
package com.elrovel.features.media.media_content.view

import com.elrovel.features.files.domain.entity.EntityFile
import app.extensions.FavoriteFlags
import com.elrovel.AppDirections

internal class OpenFileAction(private val file: EntityFile, private val viewModel: MediaContentViewModel) {
    suspend operator fun invoke() {
        when {
            // This branch is checked first. A viewable file with both masks 8 and 0x20 set opens
            // in the slider, using the current sort direction. A file that matches neither branch
            // sends nothing.
            FavoriteFlags.isViewable(file.flags) && (file.flags and 8) == 8 -> {
                viewModel.refreshChannel.send(AppDirections.showSlider(
                        file = file,
                        parentFolderId = null,
                        searchCriteria = null,
                        sortExpression = viewModel.mediaSortDirectionFlow.value,
                        isRecent = true))
            }

            (file.flags and 0x20) == 0x20 -> {
                viewModel.refreshChannel.send(AppDirections.showVideoPlayer(file))
            }
        }
    }
}
