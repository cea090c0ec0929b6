/*
 * Shows global progress and launches creation of a folder with the trimmed name under parentId,
 * without waiting for it.
 */
package com.elrovel.features.selectdestination.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun SelectDestinationViewModel.createFolder(name: String) {
    this.globalProgress.emit(true)
    viewModelScope.launch {
        // A null parentId throws here, inside the coroutine.
        val parentId = this@createFolder.parentId!!
        this@createFolder.filesInteractor.createFolder(parentId, name.trim())
            .collect(RootFoldersCollector(this@createFolder, 1))
    }
}
