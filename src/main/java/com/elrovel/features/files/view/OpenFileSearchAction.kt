/*
 * Sends a slider navigation for the file to the action channel with the current folder id, saved
 * search criteria and sort direction; the cast fails if sortDirection holds no
 * EntityFileSortDirection.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection

class OpenFileSearchAction(
	private val viewModel: FilesViewModel,
	private val file: EntityFile
) {
	suspend fun run() {
		viewModel.actionChannel.send(
			AppDirections.showSlider(
					file,
					viewModel.getCurrentFolderId(),
					viewModel.savedState["FilesViewModel.SEARCH_CRITERIA"],
					viewModel.sortDirection.value as EntityFileSortDirection,
					false
			)
		)
	}
}
