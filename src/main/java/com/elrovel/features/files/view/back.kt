/*
 * Handles back: hides global progress, then closes an open search instead of navigating back.
 */
package com.elrovel.features.files.view

suspend fun FilesViewModel.back() {
    globalProgress.emit(false)
    if (savedState.get<Boolean>("FilesViewModel.SHOW_SEARCH_FIELD") == true) closeSearch() else postBack()
}
