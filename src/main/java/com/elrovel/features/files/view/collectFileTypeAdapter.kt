/*
 * Suspends while collecting each file-type adapter emission into a FilesViewModelCollector bound
 * to this view model.
 */
package com.elrovel.features.files.view

suspend fun FilesViewModel.collectFileTypeAdapter() {
    fileTypeAdapter.collect(FilesViewModelCollector(this, 0))
}
