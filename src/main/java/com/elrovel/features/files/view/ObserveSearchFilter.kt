package com.elrovel.features.files.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs collectSearchFilter while this fragment is at least STARTED.
 */
private suspend fun FilesFragment.observeSearchFilter() = repeatOnLifecycle(Lifecycle.State.STARTED) {
    collectSearchFilter()
}

/** Puts the saved search text back into the search field while the view is started. */
internal fun initObserveSearchFilter(fragment: FilesFragment): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { fragment.observeSearchFilter() }
