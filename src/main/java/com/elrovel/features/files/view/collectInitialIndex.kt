/*
 * Collects initialIndex through a MappedFlowCollector that is given the supplied SavedStateHandle
 * and this view model.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.SavedStateHandle
import app.flow.mapping.MappedFlowCollector

suspend fun FilesViewModel.collectInitialIndex(observer: SavedStateHandle) {
    initialIndex
        .collect(MappedFlowCollector(observer, 8, this))
}
