package com.elrovel.features.selectdestination.view

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import app.serialization.lazy.DeferredValueProvider
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
internal fun SelectDestinationViewModel.files(): Flow<*> {
    // Each call builds a new paged source; nothing is cached here.
    val sourceFactory = DeferredValueProvider(2, this)
    return Pager(PagingConfig(pageSize = 30, prefetchDistance = 15, initialLoadSize = 30)) {
        sourceFactory() as PagingSource<Any, Any>
    }.flow
}
