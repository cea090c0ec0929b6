package com.elrovel.features.files.view

import androidx.lifecycle.P_2

/**
 * Suspends while initialIndex emits; the observer goes to the collector built here.
 */
suspend fun FilesViewModel.collectInitialIndex(observer: P_2) {
    initialIndex
        .collect(initialIndexCollector(observer))
}
