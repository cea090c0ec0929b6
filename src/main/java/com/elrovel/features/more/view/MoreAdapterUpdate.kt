package com.elrovel.features.more.view

import adapter.MoreAdapter
import diff.DiffResult

internal fun MoreAdapter.updateHolder(
    newItems: List<Any>,
    updater: DiffResult
) {
    // The list is replaced before dispatching, so reads prompted by the dispatched updates see
    // newItems.
    this.items = newItems
    updater.dispatchUpdatesTo(this)
}
