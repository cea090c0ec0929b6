/*
 * Turns on global progress, then suspends while collecting the file's share lookup into
 * FilesViewModelCollector with code 9.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFile

internal suspend fun FilesViewModel.onSharePublicLinkBody(entityFile: EntityFile) {
    globalProgress.emit(true)
    shareInteractor.getFileShare(fileId = entityFile.id).collect(FilesViewModelCollector(this, 9))
}
