/*
 * Saves an already downloaded file to a chosen destination. Progress shows until the save flow
 * emits, and an error dialog appears on failure. A null path does nothing.
 */
package com.elrovel.features.files.view

import com.elrovel.R
import com.elrovel.features.files.domain.saveto.SaveFileResult
import kotlinx.coroutines.flow.collectLatest

@Suppress("FunctionName")
internal suspend fun FilesViewModel.onDestinationToSaveFileChoose(path: String?) {
    if (path != null) {
        globalProgress.emit(true)
        val downloadedFilePath =
            savedState.get<String>("FilesViewModel.DOWNLOADED_FILE_PATH")!!
        // Each emission clears progress, and collectLatest cancels handling of an earlier result
        // when a newer one arrives.
        saveToInteractor.saveFileTo(downloadedFilePath, path).collectLatest {
            globalProgress.emit(false)
            when (it) {
                SaveFileResult.Error -> showErrorDialog(R.string.errorOpenFileGeneric)
                SaveFileResult.Success -> {
                    // Nothing only exit loading screen
                }
            }
        }
    }
}
