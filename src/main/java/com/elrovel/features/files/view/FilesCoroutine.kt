/*
 * Builds a paged flow of files whose pages come from getPagingSource.
 */
package com.elrovel.features.files.view

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.flow.Flow

internal fun FilesViewModel.filesCoroutine(): Flow<PagingData<EntityFile>> {
    // Each page holds 30 items and the first load also takes 30; the next page loads when 15 items
    // remain before the loaded edge, and each refresh takes a new source from the factory.
    return Pager(
            PagingConfig(
                    pageSize = 30,
                    prefetchDistance = 15,
                    initialLoadSize = 30
            ),
            pagingSourceFactory = this::getPagingSource
    ).flow
}
