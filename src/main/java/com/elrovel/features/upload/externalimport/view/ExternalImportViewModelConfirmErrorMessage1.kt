/*
 * Sends true on backChannel; send may suspend until the channel accepts it.
 */
package com.elrovel.features.upload.externalimport.view

internal class ExternalImportViewModelConfirmErrorMessage1(
    private val viewModel: ExternalImportViewModel
) {
    suspend operator fun invoke() {
        viewModel.backChannel.send(true)
    }
}
