/*
 * Leaves search mode by clearing the saved search state, then refreshes the default listing.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun FilesViewModel.closeSearch() {
    savedState["FilesViewModel.SEARCH_CRITERIA"] = null
    savedState["FilesViewModel.SHOW_SEARCH_FIELD"] = false
    // Launched without waiting, so refreshDefault below may start before the adapter and title are
    // re-emitted.
    viewModelScope.launch {
        fileTypeAdapter.emit(resolveFileTypeAdapter())
        title.emit(getTitle())
    }
    refreshDefault()
}
