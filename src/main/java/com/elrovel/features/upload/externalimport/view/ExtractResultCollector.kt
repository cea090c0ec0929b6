/*
 * Handles the first extraction result from importSource: it emits false to globalProgress first,
 * then on success forwards the files and calls postBack, and on failure shows a localized error
 * chosen by the failure reason.
 */
package com.elrovel.features.upload.externalimport.view

import androidx.lifecycle.viewModelScope
import com.elrovel.R
import com.elrovel.common.domain.file.IExtractFileInteractor.ExtractFilesResult
import failure.ExtractFailureReason
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class ExtractResultCollector(
    private val viewModel: ExternalImportViewModel
) : FlowCollector<ExtractFilesResult> {
    override suspend fun emit(value: ExtractFilesResult) {
        viewModel.globalProgress.emit(false)
        when (value) {
            is ExtractFilesResult.Success -> {
                // The send runs in a separate coroutine, so postBack on the next step is not held
                // up if pickContentChannel suspends.
                viewModel.viewModelScope.launch {
                    ExternalImportViewModelPermissionSuccess111(viewModel, value)()
                }
                viewModel.postBack()
            }

            is ExtractFilesResult.Failed -> {
                // Only GENERAL and FILE_TOO_LARGE have branches; each maps to one localized string
                // passed to showError.
                when (value.error) {
                    ExtractFailureReason.GENERAL -> {
                        viewModel.showError(
                            viewModel.stringLocalizator.getString(R.string.upload_has_a_maximum_limit_of_50_files)
                        )
                    }

                    ExtractFailureReason.FILE_TOO_LARGE -> {
                        viewModel.showError(
                            viewModel.stringLocalizator.getString(R.string.file_kind_is_too_big)
                        )
                    }
                }
            }
        }
    }
}
