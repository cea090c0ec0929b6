/*
 * Scrolls the files list to a requested index once the paging adapter holds enough items. Each
 * request starts its own lifecycle-bound observer of page updates. That observer checks the item
 * count on every update and stops itself after the first successful scroll.
 */
package com.elrovel.features.files.view

import com.elrovel.common.view.utils.observeWithLifecycle
import timber.log.Timber
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

private suspend fun FilesFragment.observeScrollToIndex(index: Int) {
    Timber.i("scroll index: $index")
    // The Ref lets the observer lambda cancel its own job, which is only assigned once
    // observeWithLifecycle returns.
    val jobRef = Ref.ObjectRef<Job?>()
    // Waits for page updates until the index is loaded, scrolls there once and stops observing
    jobRef.element = filesAdapter.onPagesUpdatedFlow.observeWithLifecycle(viewLifecycleOwner) {
        Timber.i("files scrollTo pos: $index adapter.count:${filesAdapter.itemCount}")

        // With index 40, nothing happens until itemCount reaches at least 41.
        if (index < filesAdapter.itemCount) {
            binding.recyclerView.scrollToPosition(index)

            jobRef.element?.cancel("")
        }
    }
}

internal fun initObserveScrollToIndex(fragment: FilesFragment): suspend (Int) -> Unit =
    { fragment.observeScrollToIndex(it) }
