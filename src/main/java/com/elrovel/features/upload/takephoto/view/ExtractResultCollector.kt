/*
 * Turns the outcome of file extraction into screen actions on TakePhotoViewModel. Every result
 * first hides the global progress indicator. A failure shows an error message: a specific one for
 * oversized files and a generic one for any other reason. A success posts a back event, then opens
 * the upload dialog with the screen title, the parent ID from the navigation arguments, the
 * extracted files as an array and a result key.
 */
package com.elrovel.features.upload.takephoto.view

import com.elrovel.AppDirections
import com.elrovel.R
import failure.ExtractFailureReason
import com.elrovel.common.domain.file.IExtractFileInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import text.Strings

internal class ExtractResultCollector(private val viewModel: TakePhotoViewModel) :
    FlowCollector<IExtractFileInteractor.ExtractFilesResult> {
    // On the main thread, so the screen takes the back event and the upload dialog's navigation in
    // one go, before going back stops it.
    override suspend fun emit(value: IExtractFileInteractor.ExtractFilesResult): Unit = withContext(Dispatchers.Main.immediate) {
        viewModel.globalProgress.emit(false)
        when (value) {
            is IExtractFileInteractor.ExtractFilesResult.Failed -> {
                when (value.error) {
                    ExtractFailureReason.FILE_TOO_LARGE -> viewModel.showError(viewModel.stringLocalizator.getString(R.string.take_photo_failed_error_type_1))
                    else -> viewModel.showError(viewModel.stringLocalizator.getString(R.string.take_photo_failed_error_text))
                }
            }
            is IExtractFileInteractor.ExtractFilesResult.Success -> {
                val cntx = viewModel
                cntx.postBack()
                val title = cntx.stringLocalizator.getString(R.string.take_photo_title)
                val parentID = cntx.navArgs.value.parentID
                val files = value.files.toTypedArray()
                // The key combines a fixed prefix with the parent ID and the result key postfix,
                // so the upload dialog's result is tied to this parent.
                val resultKey = Strings.get(
                    "TakePhotoViewModel.PARAM_RESULT",
                    cntx.navArgs.value.parentID,
                    cntx.navArgs.value.resultKeyPostfix,
                )
                cntx.postNavigation(AppDirections.showUploadDialog(title,parentID,files,resultKey = resultKey))
            }
        }
    }
}
