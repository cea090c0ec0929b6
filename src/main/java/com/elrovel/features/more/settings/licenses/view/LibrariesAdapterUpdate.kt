package com.elrovel.features.more.settings.licenses.view

import C0.o_2

import k9.d_2

internal suspend fun LibrariesAdapter.dispatchUpdatesCoroutine(
    items: List<Any>,
    updater: o_2,
) {
    d_2.a.e("LibrariesAdapter: dispatch updates")
    // The new list is assigned before updater.c receives this adapter.
    this.items = items
    updater.c(this)
}
