/*
 * Emits false to globalProgress before asking the view model to postBack.
 */
package com.elrovel.features.upload.externalimport.view

internal class ExternalImportViewModelBack1(
    private val viewModel: ExternalImportViewModel
) {
    suspend operator fun invoke() {
        viewModel.globalProgress.emit(false)
        viewModel.postBack()
    }
}
