/*
 * Shows global progress and launches the rename in viewModelScope, so this returns without waiting
 * for it to finish.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

public suspend fun FilesViewModel.rename(
    fileId: String,
    newName: String
) {
    _globalProgress.emit(true)

    viewModelScope.launch { renameFileInCurrentFolder(fileId, newName) }
}
