package com.elrovel.features.more.settings.licenses.view

import androidx.recyclerview.widget.DiffUtil

import timber.log.Timber

internal suspend fun LibrariesAdapter.dispatchUpdatesCoroutine(
    items: List<Pair<String?, String?>>,
    updater: DiffUtil.DiffResult,
) {
    Timber.i("LibrariesAdapter: dispatch updates")
    // The new list is assigned before updater.dispatchUpdatesTo receives this adapter.
    this.items = items
    updater.dispatchUpdatesTo(this)
}

/** Swaps in [items] and dispatches [updater], which was computed against the adapter's old list. */
internal suspend fun LibrariesAdapter.updateListWithDiff(
    items: List<Pair<String?, String?>>,
    updater: DiffUtil.DiffResult,
) = dispatchUpdatesCoroutine(items, updater)
