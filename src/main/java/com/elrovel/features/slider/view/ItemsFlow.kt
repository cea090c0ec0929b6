/*
 * Builds a Paging flow whose pages come from a FileSourceFactory bound to this view model, using
 * pageSize for both the first and later loads.
 */
package com.elrovel.features.slider.view

import androidx.paging.Pager
import androidx.paging.PagingConfig

internal fun SliderViewModel.itemsFor(index: Int) =
    Pager(
        config = PagingConfig(
            pageSize = pageSize,
            prefetchDistance = 1,
            initialLoadSize = pageSize
        ),
        pagingSourceFactory = FileSourceFactory(
            sliderViewModel = this
        )
    ).flow
