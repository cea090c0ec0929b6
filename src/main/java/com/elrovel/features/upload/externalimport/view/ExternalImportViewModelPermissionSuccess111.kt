/*
 * Sends the extracted files of a successful result as an array on pickContentChannel;
 * ExtractResultCollector launches it in its own coroutine.
 */
package com.elrovel.features.upload.externalimport.view

import com.elrovel.common.domain.file.IExtractFileInteractor.ExtractFilesResult

internal class ExternalImportViewModelPermissionSuccess111(
    private val viewModel: ExternalImportViewModel,
    private val success: ExtractFilesResult.Success
) {
    suspend operator fun invoke() {
        viewModel.pickContentChannel.send(success.files.toTypedArray())
    }
}
