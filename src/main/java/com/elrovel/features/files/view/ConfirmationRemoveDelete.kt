/*
 * Deletes the file with the given id by collecting the interactor's deleteFile flow into a
 * FilesViewModelCollector built with 4.
 */
package com.elrovel.features.files.view

import kotlinx.coroutines.CoroutineScope

class ConfirmationRemoveDelete(val viewModel: FilesViewModel, val id: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.filesInteractor.deleteFile(id).collect(
                FilesViewModelCollector(viewModel, 4)
        )
    }
}
