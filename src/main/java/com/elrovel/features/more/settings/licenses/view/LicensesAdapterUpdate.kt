package com.elrovel.features.more.settings.licenses.view

import androidx.recyclerview.widget.DiffUtil

import adapters.LicensesAdapter

internal suspend fun LicensesAdapter.dispatchUpdatesCoroutine(
    items: List<Any>,
    updater: DiffUtil.DiffResult,
) {
    // The new list is assigned before updater.dispatchUpdatesTo receives this adapter.
    this.items = items
    updater.dispatchUpdatesTo(this)
}
