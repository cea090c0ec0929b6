/*
 * Invalidates the current file data source and does nothing while none is set.
 */
package com.elrovel.features.files.view

public fun FilesViewModel.refreshFiles() {
    fileDataSource?.invalidate()
}
