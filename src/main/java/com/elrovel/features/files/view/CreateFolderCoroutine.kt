/*
 * Turns on global progress, then launches folder creation in a new viewModelScope coroutine.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun FilesViewModel.createFolderCoroutine(folderName: String) {
    globalProgress.emit(true)
    // This function returns before createFolder finishes.
    viewModelScope.launch {
        createFolder(folderName)
    }
}
