/*
 * Fetches the file's share and collects each result with code 3, without turning on global
 * progress.
 */
package com.elrovel.features.files.view

internal suspend fun FilesViewModel.removePublicLinkCoroutine(fileId: String) {
    shareInteractor.getFileShare(fileId).collect(FilesViewModelCollector(this, 3))
}
