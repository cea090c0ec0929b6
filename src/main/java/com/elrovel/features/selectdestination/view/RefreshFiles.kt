/*
 * Invalidates filesRepository when one is set; otherwise nothing happens.
 */
package com.elrovel.features.selectdestination.view

internal fun SelectDestinationViewModel.refreshFiles() {
    val repository = this.filesRepository
    if (repository != null) {
        repository.invalidate()
    }
}
