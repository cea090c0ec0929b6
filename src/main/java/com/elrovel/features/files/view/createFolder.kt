/*
 * Creates a folder with the trimmed name under the current folder, which must be non-null,
 * reporting through the create-folder collector.
 */
package com.elrovel.features.files.view

import app.files.bridge.ResultCollector

suspend fun FilesViewModel.createFolder(name: String) {
    filesInteractor.createFolder(
            parentFolderId = getCurrentFolderId()!!,
            name = name.trim()
    ).collect(ResultCollector(this, ResultCollector.MODE_CREATE_FOLDER))
}
