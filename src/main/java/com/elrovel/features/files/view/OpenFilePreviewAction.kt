/*
 * Sends a video player navigation for the file to the view model's action channel, suspending
 * until the channel accepts it.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile

class OpenFilePreviewAction(
	private val viewModel: FilesViewModel,
	private val file: EntityFile
) {
	suspend fun run() {
		viewModel.actionChannel.send(AppDirections.showVideoPlayer(file))
	}
}
