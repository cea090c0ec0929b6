/*
 * Posts the given dialog navigation action through the view model.
 */
package com.elrovel.features.files.view

import navigation.NavigationAction

class CreateFolderAction(
	private val viewModel: FilesViewModel,
	private val dialog: NavigationAction
) {
	suspend fun run() {
		viewModel.postNavigation(dialog)
	}
}
