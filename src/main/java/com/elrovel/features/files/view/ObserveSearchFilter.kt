package com.elrovel.features.files.view

import androidx.lifecycle.i

/**
 * Runs collectSearchFilter through i.m, with this fragment as the first argument.
 */
private suspend fun FilesFragment.observeSearchFilter() = i.m(this) {
    collectSearchFilter()
}
