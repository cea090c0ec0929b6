package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.share.domain.IShareInteractor
import kotlinx.coroutines.flow.FlowCollector
import text.Strings

/**
 * Collects the result of a file share lookup: hides the global progress, then
 * shows the error or opens the share screen for [file].
 */
internal class ShareResultCollector(
    private val viewModel: FilesViewModel,
    private val file: EntityFile
) : FlowCollector<IShareInteractor.GetFileShareResult> {
    override suspend fun emit(value: IShareInteractor.GetFileShareResult) {
        // Progress is hidden before either branch runs, so it goes away on error as well as on
        // success.
        viewModel.globalProgress.emit(false)
        when (value) {
            is IShareInteractor.GetFileShareResult.Error -> viewModel.showError(value.error)
            is IShareInteractor.GetFileShareResult.Success -> {
                // The request key is built from the current folder id and args id, like the rename
                // and delete dialog keys.
                val action = AppDirections.showShare(
                    file,
                    value.fileShare,
                    Strings.get("FilesViewModel.SHARE_FILE_KEY", viewModel.currentFolderId, viewModel.args.resultKeyPostfix)
                )
                viewModel.postNavigation(action)
            }
        }
    }
}
