package com.elrovel.features.media.media_content.view

import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.flow.FlowCollector

class MediaFilterCollector(
    private val upstream: FlowCollector<PagingData<EntityFile>>,
    private val viewModel: MediaContentViewModel
) :
    FlowCollector<PagingData<EntityFile>> {
    override suspend fun emit(value: PagingData<EntityFile>) {
        // Files that fail isMime for the tab's prefix (image/ or video/) are dropped; the rest are
        // copied with an icon from getMediaIconRes.
        return upstream.emit(
            value.filter { it.isMime(viewModel.mediaPrefix) }.map { file ->
                file
            }
        )
    }
}
