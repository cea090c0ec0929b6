package com.elrovel.features.files.data

import androidx.paging.Pager
import androidx.paging.PagingSource
import com.elrovel.features.files.domain.entity.EntityFile
import errors.ErrorCause

/**
 * A paged listing: the factory the pager calls for a new source after each invalidation, the pager
 * itself, and the error of the listing if it could not be set up.
 */
data class FilesListResponse(
    val pagingSourceFactory: () -> PagingSource<Int, EntityFile>,
    val pager: Pager<Int, EntityFile>,
    val error: ErrorCause?,
)
