/*
 * Handles the outcome of extracting files from a scan. A failed result is ignored. A successful
 * result with a non-empty file list ends the scan, then posts navigation to an upload-destination
 * dialog that carries the files and a result key built from the screen's parent ID and result-key
 * postfix.
 */
package com.elrovel.features.scan.view.scan

import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.common.domain.file.IExtractFileInteractor.ExtractFilesResult
import kotlinx.coroutines.flow.FlowCollector
import text.Strings

internal class ExtractedFilesCollector(private val viewModel: NewScanViewModel) : FlowCollector<ExtractFilesResult> {

    override suspend fun emit(value: ExtractFilesResult) {
        when (value) {
            is ExtractFilesResult.Failed -> Unit
            is ExtractFilesResult.Success -> {
                viewModel.run {
                    // An empty success list behaves like a failure: the scan is not finished and
                    // no navigation is posted.
                    if (value.files.isEmpty()) return@run
                    finishScan()
                    val title = stringLocalizator.getString(R.string.select_upload_destination)
                    val action = AppDirections.showUploadDialog(
                        title,
                        args.parentID,
                        value.files.toTypedArray(),
                        true,
                        false,
                        Strings.get("NewScanViewModel.UPLOAD_SCANNED_FILE_RESULT", args.parentID, args.resultKeyPostfix),
                    )
                    postNavigation(action)
                }
            }
        }
    }
}
