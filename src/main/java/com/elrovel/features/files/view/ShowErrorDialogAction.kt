/*
 * Posts a failure dialog whose title, the message looked up from messageResId and the OK button
 * text all come from the view model's string localizator.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.R

class ShowErrorDialogAction(
	private val viewModel: FilesViewModel,
	private val messageResId: Int
) {
	suspend fun run() {
		val title = viewModel.stringLocalizator.getString(R.string.title_failed)

		val message = viewModel.stringLocalizator.getString(messageResId)

		viewModel.postNavigation(
				AppDirections.showMessageDialog(title, message, positiveButton = viewModel.stringLocalizator.getString(android.R.string.ok))
		)
	}
}
