/*
 * Reapplies a saved scroll position to the selected index.
 */
package com.elrovel.features.slider.view

import logging.Logger3

internal suspend fun SliderViewModel.restoreScrollPosition() {
	val restorePos = savedState.get<Int>("SliderViewModel.SCROLL_POSITION")

	Logger3.debug(
		"onStart scrollPosition: $restorePos initialIndexFlow:${selectedIndex.value}"
	)

	// Only restores when an index of zero or more is set and a saved value exists.
	if (selectedIndex.value >= 0 && restorePos != null) {
		selectedIndex.emit(restorePos)
	}
}
