package com.elrovel.features.more.settings.licenses.view

import androidx.recyclerview.widget.DiffUtil

import timber.log.Timber

internal suspend fun LibrariesAdapter.dispatchUpdatesCoroutine(
    items: List<Any>,
    updater: DiffUtil.DiffResult,
) {
    Timber.i("LibrariesAdapter: dispatch updates")
    // The new list is assigned before updater.dispatchUpdatesTo receives this adapter.
    this.items = items
    updater.dispatchUpdatesTo(this)
}
