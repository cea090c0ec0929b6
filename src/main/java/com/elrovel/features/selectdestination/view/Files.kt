package com.elrovel.features.selectdestination.view

import androidx.paging.l_2
import app.serialization.lazy.DeferredValueProvider
import flow.CollectableSource
import pagination.PageConfig

internal fun SelectDestinationViewModel.files(): CollectableSource {
    // Each call builds a new paged source; nothing is cached here.
    return l_2(PageConfig(30, 15, 30), DeferredValueProvider(2, this)).a
}
