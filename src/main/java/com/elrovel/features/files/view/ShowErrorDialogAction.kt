package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.R

/**
 * Shows a failure dialog with a fixed title and a message taken from messageResId.
 */
class ShowErrorDialogAction(
	private val viewModel: FilesViewModel,
	private val messageResId: Int
) {
	suspend fun run() {
		val title = viewModel.stringLocalizator.get(R.string.title_failed)

		val message = viewModel.stringLocalizator.get(messageResId)

		viewModel.postNavigation(
				AppDirections.showMessageDialog(title, message, positiveButton = viewModel.stringLocalizator.get(android.R.string.ok))
		)
	}
}
