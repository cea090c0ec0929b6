/*
 * Builds a paged flow with 30-item pages and a 15-item prefetch distance, asking createPageSource
 * for each new PagingSource the Pager needs.
 */
package com.elrovel.features.selectdestination.view

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
internal fun SelectDestinationViewModel.files(): Flow<*> {
    val sourceFactory = this::createPageSource
    return Pager(PagingConfig(pageSize = 30, prefetchDistance = 15, initialLoadSize = 30)) {
        sourceFactory() as PagingSource<Any, Any>
    }.flow
}
