package com.elrovel.features.files.view

/**
 * Opens the web address of an Office document: the fragment starts ACTION_VIEW on it, which the
 * installed Office app (checked before the address is fetched) handles.
 */
class OfficeDocumentOpener(private val viewModel: FilesViewModel) {
    suspend fun open(url: String) {
        viewModel.globalProgress.emit(false)
        viewModel.openStoreChannel.send(url)
    }
}
