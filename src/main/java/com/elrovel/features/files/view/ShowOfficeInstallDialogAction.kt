/*
 * Shows the supplied dialog by posting it as navigation through the view model.
 */
package com.elrovel.features.files.view

import navigation.NavigationAction

class ShowOfficeInstallDialogAction(
	private val viewModel: FilesViewModel,
	private val dialog: NavigationAction
) {
	suspend fun run() {
		viewModel.postNavigation(dialog)
	}
}
