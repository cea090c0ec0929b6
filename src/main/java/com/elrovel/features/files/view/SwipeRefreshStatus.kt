/*
 * Shows each emitted loading flag on the pull-to-refresh spinner, logging the value first.
 */
package com.elrovel.features.files.view

import logging.Logger3

/**
 * Shows or hides the "Pull-to-refresh" indicator according to [hasLoadingData]
 */
private fun FilesFragment.showSwipeRefreshStatus(hasLoadingData: Boolean) {
    Logger3.i.debug("initObserveSwipeRefreshStatus $hasLoadingData")
    // True shows the spinner and false hides it.
    binding.swipeRefreshLayout.isRefreshing = hasLoadingData
}

internal fun initObserveSwipeRefreshStatus(fragment: FilesFragment): suspend (Boolean) -> Unit =
    { fragment.showSwipeRefreshStatus(it) }
