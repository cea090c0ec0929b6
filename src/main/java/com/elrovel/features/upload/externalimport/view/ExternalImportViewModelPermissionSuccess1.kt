/*
 * Emits true to globalProgress, resolves the pending filesToImport through importSource and hands
 * the result to ExtractResultCollector.
 */
package com.elrovel.features.upload.externalimport.view

import kotlinx.coroutines.flow.take

internal class ExternalImportViewModelPermissionSuccess1(
    private val viewModel: ExternalImportViewModel
) {
    suspend operator fun invoke() {
        viewModel.globalProgress.emit(true)
        // take(1) cancels the flow after its first result, so the collector runs once.
        viewModel.importSource
            .resolveUris(viewModel.viewModelDelegate.value.filesToImport.toList())
            .take(1)
            .collect(ExtractResultCollector(viewModel))
    }
}
