/*
 * Waits 2.5 seconds, then refreshes without a page loader and without scrolling back to the top.
 */
package com.elrovel.features.files.view

import kotlinx.coroutines.delay

public suspend fun FilesViewModel.refreshWithTimeout() {
    delay(2500L)

    refresh(
        needResetListToTop = false,
        showPageLoader = false
    )
}
