/*
 * Calls postBack on the view model without sending anything on backChannel.
 */
package com.elrovel.features.upload.externalimport.view

internal class ExternalImportViewModelConfirmErrorMessage2(
    private val viewModel: ExternalImportViewModel
) {
    suspend operator fun invoke() {
        viewModel.postBack()
    }
}
