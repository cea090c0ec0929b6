package com.elrovel.features.more.view

import adapter.MoreAdapter
import androidx.recyclerview.widget.DiffUtil

internal fun MoreAdapter.updateHolder(
    newItems: List<Any>,
    updater: DiffUtil.DiffResult
) {
    // The list is replaced before dispatching, so reads prompted by the dispatched updates see
    // newItems.
    this.items = newItems
    updater.dispatchUpdatesTo(this)
}
