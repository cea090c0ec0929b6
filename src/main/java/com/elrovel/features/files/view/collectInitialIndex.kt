package com.elrovel.features.files.view

import androidx.lifecycle.SavedStateHandle

/**
 * Suspends while initialIndex emits; the observer goes to the collector built here.
 */
suspend fun FilesViewModel.collectInitialIndex(observer: SavedStateHandle) {
    initialIndex
        .collect(initialIndexCollector(observer))
}
