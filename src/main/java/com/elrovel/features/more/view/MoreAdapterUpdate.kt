package com.elrovel.features.more.view

import adapter.MoreAdapter
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MoreItem

internal fun MoreAdapter.updateHolder(
    newItems: List<Any>,
    updater: DiffUtil.DiffResult
) {
    // The list is replaced before dispatching, so reads prompted by the dispatched updates see
    // newItems.
    this.items = newItems
    updater.dispatchUpdatesTo(this)
}

/**
 * Computes the diff on the caller's dispatcher, then swaps the list and dispatches the updates on
 * the main thread.
 */
internal suspend fun MoreAdapter.update(
    newItems: List<MoreItem>,
    diffCallback: DiffUtil.Callback
) {
    val result = DiffUtil.calculateDiff(diffCallback)
    withContext(Dispatchers.Main) {
        updateHolder(newItems, result)
    }
}
