package com.elrovel.features.more.settings.view

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope
import app.ui.settings.SettingsAdapter
import settingsitems.ListItem

// Swaps in the new items and dispatches the precomputed diff to the adapter
internal class SettingsAdapterUpdateCollector(
    private val adapter: SettingsAdapter,
    private val items: List<ListItem>,
    private val diff: DiffUtil.DiffResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The new list is set before diff.dispatchUpdatesTo runs, so the adapter already holds it when the diff is
        // applied.
        adapter.items = items
        diff.dispatchUpdatesTo(adapter)
    }
}
