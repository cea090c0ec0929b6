/*
 * Builds a paging flow that loads media files for one fixed, ordered list of file ids.
 */
package com.elrovel.features.media.media_content.view

import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.flow.Flow

internal class MediaItemsPaging(private val viewModel: MediaContentViewModel) {

    operator fun invoke(orderedSortedFileIdList: List<*>) : Flow<*> {
        // Every paging source the factory creates reads the same id list. Pages hold 100 items,
        // and the next load starts when the user comes within 50 items of the end of the loaded
        // data.
        return Pager(
                PagingConfig(pageSize = 100, prefetchDistance = 50, initialLoadSize = 100),
                pagingSourceFactory = {
                    MediaFileSource(
                            viewModel,
                            orderedSortedFileIdList,
                    )
                }).flow
    }
}
