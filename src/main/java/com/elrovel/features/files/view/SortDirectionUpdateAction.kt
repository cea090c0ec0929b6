/*
 * Asks the view model to reset the list back to the top.
 */
package com.elrovel.features.files.view

class SortDirectionUpdateAction(
	private val viewModel: FilesViewModel
) {
	suspend fun run() {
		viewModel.needResetListToTop(true)
	}
}
