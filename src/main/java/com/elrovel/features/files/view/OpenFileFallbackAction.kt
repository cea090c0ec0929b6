/*
 * Falls back to the view model's open-with handling for the file.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFile

class OpenFileFallbackAction(
	private val viewModel: FilesViewModel,
	private val file: EntityFile
) {
	suspend fun run() {
		viewModel.onOpenWith(file)
	}
}
