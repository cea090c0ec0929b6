/*
 * Shows the global progress indicator, then collects the file's share lookup into a
 * ShareResultCollector for that file.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFile

public suspend fun FilesViewModel.onUpdatePublicLink(file: EntityFile) {
    _globalProgress.emit(true)
    return shareInteractor.getFileShare(fileId = file.id).collect(
        ShareResultCollector(viewModel = this, file = file)
    )
}
