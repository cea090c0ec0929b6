package com.elrovel.features.upload.file.view

import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.common.domain.file.IExtractFileInteractor
import com.elrovel.features.upload.domain.entity.EntityUploadType
import failure.ExtractFailureReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import text.Strings

/**
 * Handles the result of extracting the picked files: shows an error or opens the upload dialog.
 */
class ImportResultCollector(
    private val viewModel: UploadFileViewModel
) : FlowCollector<IExtractFileInteractor.ExtractFilesResult> {
    /**
     * Every emitted result goes to handleResult, so the collector reacts to each one. It runs on
     * the main thread, so the screen takes the back event and the upload dialog's navigation in
     * one go, before going back stops it.
     */
    override suspend fun emit(value: IExtractFileInteractor.ExtractFilesResult) {
        return withContext(Dispatchers.Main.immediate) { handleResult(value) }
    }

    private suspend fun handleResult(result: IExtractFileInteractor.ExtractFilesResult) {
        // Progress is cleared before branching, so it stops on failure as well as success.
        viewModel.globalProgress.emit(false)
        when (result) {
            is IExtractFileInteractor.ExtractFilesResult.Failed -> when (result.error) {
                // Each extraction error shows its own localized message. Neither error navigates
                // anywhere.
                ExtractFailureReason.GENERAL -> {
                    viewModel.showError(viewModel.stringLocalizator.getString(R.string.choose_Wrong_Files_G))
                }
                ExtractFailureReason.FILE_TOO_LARGE -> {
                    viewModel.showError(viewModel.stringLocalizator.getString(R.string.choose_Files_Not_Found_G))
                }
            }
            is IExtractFileInteractor.ExtractFilesResult.Success -> {
                // The back event is posted before the upload dialog navigation.
                viewModel.postBack()
                // Read once so the same parentID feeds both toFolderId and the result key.
                val fragmentArgs = viewModel.fragmentArgs.value
                val navDirection = AppDirections.showUploadDialog(
                    title = when (fragmentArgs.uploadType) {
                        // Used as an expression, this when must cover every EntityUploadType, so a
                        // new type needs a title here.
                        EntityUploadType.File -> viewModel.stringLocalizator.getString(R.string.title_move_files_G)
                        EntityUploadType.Media -> viewModel.stringLocalizator.getString(R.string.title_copy_files_G)
                    },
                    parentID = fragmentArgs.parentID,
                    files = result.files.toTypedArray(),
                    resultKey = Strings.get(UploadFileViewModel.PARAM_RESULT, fragmentArgs.parentID, fragmentArgs.resultKeyPostfix)
                )

                viewModel.postNavigation(navDirection)
            }
        }
    }

}
