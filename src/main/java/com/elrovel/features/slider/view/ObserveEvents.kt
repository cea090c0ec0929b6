package com.elrovel.features.slider.view

// Collects the shared event flow; never returns.
internal suspend fun SliderViewModel.observeEvents(): Nothing = events.collect { onEvent(it) }
