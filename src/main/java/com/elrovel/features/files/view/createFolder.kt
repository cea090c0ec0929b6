package com.elrovel.features.files.view

suspend fun FilesViewModel.createFolder(name: String) {
    // Throws NullPointerException when there is no current folder id; the name is trimmed first.
    filesInteractor.createFolder(
            parentFolderId = getCurrentFolderId()!!,
            name = name.trim()
    ).collect(createFolderCollector())
}
