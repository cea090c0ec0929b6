package com.elrovel.features.more.settings.licenses.view

import C0.o_2

import adapters.LicensesAdapter

internal suspend fun LicensesAdapter.dispatchUpdatesCoroutine(
    items: List<Any>,
    updater: o_2,
) {
    // The new list is assigned before updater.c receives this adapter.
    this.items = items
    updater.c(this)
}
