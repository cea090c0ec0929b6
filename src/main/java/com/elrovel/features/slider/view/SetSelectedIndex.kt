/*
 * Publishes a new selected index, then clears any pending action and error.
 */
package com.elrovel.features.slider.view

internal suspend fun SliderViewModel.setSelectedIndex(index: Int) {
	selectedIndex.emit(index)
	pendingAction.emit(null)
	errorMessage.emit(null)
}
