/*
 * Turns on the global progress indicator, then collects the share lookup for this file into a
 * FilesViewModelCollector built with 6.
 */
package com.elrovel.features.files.view

import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile

@Suppress("FunctionName")
internal suspend fun FilesViewModel.onCopyPublicLinkToClipboard(file: EntityFile) {
    globalProgress.emit(true)
    shareInteractor.getFileShare(file.id).collect(FilesViewModelCollector(this, 6))
}
