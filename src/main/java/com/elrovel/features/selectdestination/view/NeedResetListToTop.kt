/*
 * On true, emits zero to scrollPosition and scrollEvents; false does nothing.
 */
package com.elrovel.features.selectdestination.view

internal suspend fun SelectDestinationViewModel.needResetListToTop(it: Boolean) {
    if (it) {
        this.scrollPosition.emit(0)
        this.scrollEvents.emit(0)
    }
}
