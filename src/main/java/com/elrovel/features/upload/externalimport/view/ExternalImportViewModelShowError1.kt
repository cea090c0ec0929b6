/*
 * Builds a message-dialog navigation action from the given title and message, tagged with a fixed
 * result key, and posts it through the view model's postNavigation.
 */
package com.elrovel.features.upload.externalimport.view

import com.elrovel.AppDirections

internal class ExternalImportViewModelShowError1(
    private val title: String,
    private val message: String,
    private val viewModel: ExternalImportViewModel
) {
    suspend operator fun invoke() {
        val action = AppDirections.showMessageDialog(
            title = title,
            message = message,
            resultKey = "ExternalImportViewModel.PARAM_ERROR_KEY"
        )
        viewModel.postNavigation(action)
    }
}
