/*
 * Creates an office file in the current folder and collects each result with ResultCollector using
 * code 2.
 */
package com.elrovel.features.files.view

import app.files.bridge.ResultCollector
import com.elrovel.features.files.domain.entity.EntityOfficeType

internal suspend fun FilesViewModel.createOfficeFileInner(folderName: String, officeType: EntityOfficeType) {
    // currentFolderId must be set or !! throws; the name is trimmed, so " Report " becomes
    // "Report".
    filesInteractor.createOfficeFile(currentFolderId!!, folderName.trim(), officeType).collect(ResultCollector(this, 2))
}
