/*
 * Shows global progress, then collects the file's office URL lookup into a FilesViewModelCollector
 * with kind 10.
 */
package com.elrovel.features.files.view

import com.elrovel.features.files.domain.entity.EntityFile

public suspend fun FilesViewModel.openOfficeFile(file: EntityFile) {
    _globalProgress.emit(true)

    filesInteractor.getFileOfficeUrl(file.id).collect(
        FilesViewModelCollector(viewModel = this, kind = 10)
    )
}
