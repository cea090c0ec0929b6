/*
 * Renames a file by moving it into the current folder under its trimmed new name, collecting
 * results with a MappedFlowCollector tagged 9.
 */
package com.elrovel.features.files.view

import app.flow.mapping.MappedFlowCollector
import move.MoveFileOptions

public suspend fun FilesViewModel.renameFileInCurrentFolder(fileId: String, newName: String) {

    filesInteractor.moveFile(
        fileId = fileId,
        newParentCloudFolderId = getCurrentFolderId()!!,
        newName = newName.trim(),
        options = MoveFileOptions.DEFAULT
    ).collect(
        MappedFlowCollector(this, 9, fileId)
    )
}
