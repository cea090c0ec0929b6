/*
 * Converts each page of share items into adapter items with the view model's mapper and passes the
 * converted pages to the wrapped collector.
 */
package com.elrovel.features.more.public_links.view

import androidx.paging.PagingData
import androidx.paging.map
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import com.elrovel.features.share.domain.entity.EntityShareItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each page of share items to adapter items before passing it downstream.
 */
class PublicLinksPagingMapper(
    private val downstream: FlowCollector<PagingData<ViewPublicLinkDTO>>,
    private val viewModel: PublicLinksViewModel
) : FlowCollector<PagingData<EntityShareItem>> {

    override suspend fun emit(value: PagingData<EntityShareItem>) {
        // PagingData.map is lazy: each item is converted only as its page is loaded.
        val mapped = value.map { item -> viewModel.toViewPublicLinkDto(item) }
        downstream.emit(mapped)
    }
}
