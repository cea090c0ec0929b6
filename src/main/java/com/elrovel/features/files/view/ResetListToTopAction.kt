/*
 * Emits initialIndex -1 when resetToTop is false; when true, emits initialIndex 0 first and then a
 * scroll-to-top event of 0.
 */
package com.elrovel.features.files.view

import kotlinx.coroutines.CoroutineScope

class ResetListToTopAction(val viewModel: FilesViewModel, val resetToTop: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (!resetToTop) {
            viewModel.initialIndex.emit(-1)
        } else {
            viewModel.initialIndex.emit(0)
            viewModel.scrollToTopEvents.emit(0)
        }
    }
}
