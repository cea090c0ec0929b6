package com.elrovel.features.selectdestination.view

import app.flow.mapping.StateCollector

/**
 * Suspends until scrollPosition completes, passing each emitted position to the collector.
 */
internal suspend fun SelectDestinationViewModel.observeScrollPosition() {
    this.scrollPosition.collect(StateCollector(10, this))
}
