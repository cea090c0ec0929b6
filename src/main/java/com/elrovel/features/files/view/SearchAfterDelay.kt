/*
 * Debounces search typing. After a 300 ms wait, the query is saved and searched only if it is
 * still the latest one and has three or more characters.
 */
package com.elrovel.features.files.view

import kotlinx.coroutines.delay

internal suspend fun String.searchAfterDelay(watcher: SearchTextWatcher, fragment: FilesFragment) {
    delay(SEARCH_DELAY)
    // A newer keystroke has replaced this query, so it is dropped.
    if (!equals(watcher.lastQuery)) {
        return
    }
    
    fragment.run {
        with(viewModel) {
            if (length >= 3) { // minimal query length
                savedState["FilesViewModel.SEARCH_CRITERIA"] = this@searchAfterDelay
                doSearch()
                needResetListToTop(true)
                refreshFiles()
            }
        }
    }
}


private const val SEARCH_DELAY = 300L
