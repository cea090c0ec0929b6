/*
 * Turns on global progress, then creates an office file of the given type in a separate coroutine.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.files.domain.entity.EntityOfficeType
import kotlinx.coroutines.launch

internal suspend fun FilesViewModel.createOfficeFileCoroutine(folderName: String, officeType: EntityOfficeType) {
    globalProgress.emit(true)
    // launch returns at once, so this function ends before createOfficeFileInner completes.
    viewModelScope.launch {
        createOfficeFileInner(folderName, officeType)
    }
}
