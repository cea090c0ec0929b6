/*
 * Feeds each emitted value to the adapter; collectLatest cancels an unfinished submission once a
 * newer value arrives.
 */
package com.elrovel.features.files.view

import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

internal suspend fun FilesFragment.observeFiles() {
    viewModel.flow.collectLatest {
        Timber.d("files submitData")
        filesAdapter.submitData(it)
    }
}
