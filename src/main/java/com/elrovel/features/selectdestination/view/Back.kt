/*
 * Hides the global progress indicator, then posts back navigation.
 */
package com.elrovel.features.selectdestination.view

internal suspend fun SelectDestinationViewModel.back() {
    this.globalProgress.emit(false)
    postBack()
}
