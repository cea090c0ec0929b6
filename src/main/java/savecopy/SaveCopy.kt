package savecopy

import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.view.FilesViewModel
import kotlinx.coroutines.flow.FlowCollector
import text.Strings

/** What "save a copy" found before the file is downloaded. */
sealed interface SaveCopyCheck

/** No local path could be had for the file. */
data object SaveCopyFailed : SaveCopyCheck

/** An app can take ACTION_CREATE_DOCUMENT, so the user can pick where the copy goes. */
data object SaveCopyPickerAvailable : SaveCopyCheck

/** No app can take ACTION_CREATE_DOCUMENT. */
data object SaveCopyPickerMissing : SaveCopyCheck

/**
 * Acts on the save-a-copy check for [file]: with a picker the file is downloaded through the
 * download dialog, whose result (SAVE_COPY_FILE_PATH_KEY) opens the picker; otherwise an error is
 * shown. [kind] 1 is the files screen, the only one.
 */
class SaveCopyCollector(
    private val viewModel: FilesViewModel,
    private val file: EntityFile,
    private val kind: Int,
) : FlowCollector<SaveCopyCheck> {
    override suspend fun emit(value: SaveCopyCheck) {
        viewModel.globalProgress.emit(false)
        when (value) {
            SaveCopyPickerAvailable -> viewModel.postNavigation(
                AppDirections.showDownloadDialog(
                    file,
                    Strings.get("FilesViewModel.SAVE_COPY_FILE_PATH_KEY", viewModel.currentFolderId, viewModel.args.resultKeyPostfix),
                )
            )
            SaveCopyPickerMissing -> viewModel.showErrorDialog(R.string.errorGeneral)
            SaveCopyFailed -> viewModel.showErrorDialog(R.string.errorOpenFileGeneric)
        }
    }
}
