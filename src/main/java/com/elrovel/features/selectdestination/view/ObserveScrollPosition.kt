/*
 * Re-emits every scrollPosition value on scrollToPositionEvents while collecting.
 */
package com.elrovel.features.selectdestination.view


internal suspend fun SelectDestinationViewModel.observeScrollPosition() {
    this.scrollPosition.collect { scrollToPositionEvents.emit(it) }
}
