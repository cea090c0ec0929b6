package com.elrovel.features.media.media_content.view

import androidx.paging.l_2
import kotlinx.coroutines.flow.Flow
import pagination.PageSizeConfig

internal class MediaItemsPaging(private val viewModel: MediaContentViewModel) {

    operator fun invoke(orderedSortedFileIdList: List<*>) : Flow<*> {
        return l_2(
                PageSizeConfig(100, 50, 100),
                {
                    // Each time this factory is invoked it builds a new MediaFileSource, and all
                    // of them share the same id list.
                    MediaFileSource(
                            viewModel,
                            orderedSortedFileIdList,
                    )
                }).a
    }
}
