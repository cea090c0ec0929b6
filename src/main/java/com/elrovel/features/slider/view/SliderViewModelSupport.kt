package com.elrovel.features.slider.view

/** Leaves the slider. */
internal suspend fun SliderViewModel.closeSlider() = postBack()
