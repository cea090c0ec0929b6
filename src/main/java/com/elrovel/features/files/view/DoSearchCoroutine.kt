/*
 * Recomputes the file type adapter, then the title, and emits them in that order.
 */
package com.elrovel.features.files.view

internal suspend fun FilesViewModel.doSearchCoroutine() {
    fileTypeAdapter.emit(resolveFileTypeAdapter())
    title.emit(resolveTitle())
}
