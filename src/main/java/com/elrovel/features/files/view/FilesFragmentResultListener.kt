/*
 * Routes fragment results from dialogs and child screens to the files view model, with one
 * listener instance per result kind, chosen by caseIndex. Each branch reads its own bundle keys
 * and checks confirmation or presence where needed. It then launches the matching view model call
 * in the view model's scope. Rename, create and post-upload refresh calls run on the io
 * dispatcher; the rest use the scope's default dispatcher.
 */
package com.elrovel.features.files.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.domain.entity.EntityOfficeType
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the two-argument function type so an instance can serve as a result callback;
 * caseIndex is fixed at construction.
 */
class FilesFragmentResultListener(
    private val fragment: FilesFragment,
    private val caseIndex: Int,
) : (String, Bundle) -> Unit {

    /**
     * requestKey is never read, so the branch depends on caseIndex alone.
     */
    override fun invoke(requestKey: String, bundle: Bundle) {
        val viewModel = fragment.viewModel

        when (caseIndex) {
            // Folder removal: a missing confirmation flag counts as declined, and the folder id is
            // read before the check, so the bundle must always carry it.
            0 -> {
                val isConfirmed =
                    bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
                val folderId = bundle.getString("MessageDialogFragment.extras.PARAM")!!

                if (isConfirmed) {
                    viewModel.viewModelScope.launch {
                        viewModel.handleConfirmationRemove(folderId)
                    }
                }
            }
            // Upload result: with no uploaded file id nothing happens. Otherwise
            // getIndexAndScrollToFile runs synchronously before the refresh coroutine is launched.
            1 -> {
                Timber.i("fragment upload file result ${bundle.getString("UploadViewModel.extras.ID_UPLOADED_FILE")}")

                val fileId = bundle.getString("UploadViewModel.extras.ID_UPLOADED_FILE")
                if (fileId != null) {
                    // A current folder is required here; a null id throws before any refresh
                    // starts.
                    val folderId = viewModel.getCurrentFolderId()!!
                    viewModel.getIndexAndScrollToFile(fileId, folderId)
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io()) {
                        viewModel.refreshWithTimeout()
                    }
                }
            }
            // Same steps as the upload branch for the photo result; only the log text differs.
            2 -> {
                Timber.i("fragment take photo result ${bundle.getString("UploadViewModel.extras.ID_UPLOADED_FILE")}")

                val fileId = bundle.getString("UploadViewModel.extras.ID_UPLOADED_FILE")
                if (fileId != null) {
                    val folderId = viewModel.getCurrentFolderId()!!
                    viewModel.getIndexAndScrollToFile(fileId, folderId)
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io()) {
                        viewModel.refreshWithTimeout()
                    }
                }
            }
            // Public link removal: as with folder removal, the file id must be present, and the
            // call runs only on a positive answer.
            3 -> {
                Timber.i("fragment remove share result ${bundle.getString("MessageDialogFragment.extras.PARAM")}")

                val isConfirmed =
                    bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
                val fileId = bundle.getString("MessageDialogFragment.extras.PARAM")!!

                if (isConfirmed) {
                    viewModel.viewModelScope.launch {
                        viewModel.handleConfirmRemovePublicLink(fileId)
                    }
                }
            }
            // Opening a download: the bundle value must be a FilePath or the cast throws; no
            // confirmation is checked.
            4 -> {
                val path = bundle.get("DownloadDialogViewMode.DOWNLOAD_FILE_SUCCESS") as FilePath
                viewModel.viewModelScope.launch {
                    viewModel.openDownloadedFile(path)
                }
            }
            5 -> {
                val path = bundle.get("DownloadDialogViewMode.DOWNLOAD_FILE_SUCCESS") as FilePath
                // The absolute path goes into saved state before saveDownloadedFile is launched,
                // so it is stored even if that coroutine has not run yet.
                viewModel.savedState["FilesViewModel.DOWNLOADED_FILE_PATH"] = path.absolutePath
                viewModel.viewModelScope.launch {
                    viewModel.saveDownloadedFile(path)
                }
            }
            // Rename needs a positive answer and non-blank text. For example, "  " is skipped. The
            // file id is read first, so it must be present.
            6 -> {
                val isConfirmed =
                    bundle.getBoolean("InputDialogFragment.extras.POSITIVE_RESULT", false)
                val text = bundle.getString("InputDialogFragment.extras.VALUE_RESULT")
                val fileId = bundle.getString("InputDialogFragment.extras.PARAM")!!

                if (isConfirmed && text != null && !text.isBlank()) {
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io()) {
                        viewModel.rename(fileId, text)
                    }
                }
            }
            // Folder creation uses the same checks as rename but carries no id parameter.
            7 -> {
                val isConfirmed =
                    bundle.getBoolean("InputDialogFragment.extras.POSITIVE_RESULT", false)
                val text = bundle.getString("InputDialogFragment.extras.VALUE_RESULT")

                if (isConfirmed && text != null && !text.isBlank()) {
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io()) {
                        viewModel.createFolder(text)
                    }
                }
            }
            8 -> {
                val isConfirmed =
                    bundle.getBoolean("InputDialogFragment.extras.POSITIVE_RESULT", false)
                val text = bundle.getString("InputDialogFragment.extras.VALUE_RESULT")
                val param = bundle.getString("InputDialogFragment.extras.PARAM")

                // The dialog param names the office format; any other or missing param maps to
                // null.
                val type = when (param) {
                    "FilesViewModel.CREATE_POWERPOINT_KEY" -> EntityOfficeType.PowerPoint
                    "FilesViewModel.CREATE_WORD_KEY" -> EntityOfficeType.Word
                    "FilesViewModel.CREATE_EXCEL_KEY" -> EntityOfficeType.Excel
                    else -> null
                }

                // A null type drops the request, so only the three listed keys can create a file.
                if (isConfirmed && text != null && !text.isBlank() && type != null) {
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io()) {
                        viewModel.createOfficeFile(text, type)
                    }
                }
            }
            // The Word, Excel and PowerPoint install prompts act only on a positive answer and
            // read no other key.
            9 -> {
                val isConfirmed =
                    bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
                if (isConfirmed) {
                    viewModel.viewModelScope.launch {
                        viewModel.handleInstallWordResult()
                    }
                }
            }
            10 -> {
                val isConfirmed =
                    bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
                if (isConfirmed) {
                    viewModel.viewModelScope.launch {
                        viewModel.handleInstallExcelResult()
                    }
                }
            }
            else -> {
                // Every index not matched above, including negatives and values past 10, is
                // handled as the PowerPoint install result.
                val isConfirmed =
                    bundle.getBoolean("MessageDialogFragment.extras.POSITIVE_RESULT", false)
                if (isConfirmed) {
                    viewModel.viewModelScope.launch {
                        viewModel.handleInstallPowerPointResult()
                    }
                }
            }
        }
    }
}
