package com.elrovel.features.more.settings.licenses.view

import androidx.recyclerview.widget.DiffUtil

import adapters.LicensesAdapter
import com.elrovel.features.more.settings.licenses.data.LicenseEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import view.adapters.ItemDiffCallback

internal suspend fun LicensesAdapter.dispatchUpdatesCoroutine(
    items: List<Any>,
    updater: DiffUtil.DiffResult,
) {
    // The new list is assigned before updater.dispatchUpdatesTo receives this adapter.
    this.items = items
    updater.dispatchUpdatesTo(this)
}

/**
 * Computes the diff of the licence list on the caller's dispatcher, then swaps the list and
 * dispatches the updates on the main thread.
 */
internal suspend fun LicensesAdapter.update(licenses: List<LicenseEntry>) {
    val result = DiffUtil.calculateDiff(ItemDiffCallback(this, licenses, 5))
    withContext(Dispatchers.Main) {
        dispatchUpdatesCoroutine(licenses, result)
    }
}
