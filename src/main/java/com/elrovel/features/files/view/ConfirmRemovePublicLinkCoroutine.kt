/*
 * Turns on global progress, then deletes the file's share and collects the results with code 1.
 */
package com.elrovel.features.files.view

internal suspend fun FilesViewModel.confirmRemovePublicLinkCoroutine(fileId: String) {
    globalProgress.emit(true)
    shareInteractor.deleteFileShare(fileId).collect(FilesViewModelCollector(this, 1))
}
