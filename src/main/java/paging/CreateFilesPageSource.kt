package paging

import com.elrovel.features.files.data.FilesPageSource
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import di.FilesPagingSourceFactory
import filters.FileTypeFilter
import flows.ErrorFlow
import flows.ValueFlow

/**
 * A paging source for a listing screen: a folder or search listing (isSearch false) or the recent
 * files (isSearch true, narrowed by searchTerm and source). A null filter asks for every kind.
 */
fun createFilesPageSource(
    factory: FilesPagingSourceFactory,
    folderId: String?,
    searchQuery: String?,
    sortExpression: EntityFileSortDirection,
    filter: FileTypeFilter?,
    includeFolders: Boolean,
    searchTerm: String?,
    isSearch: Boolean,
    totalRowCountFlow: ValueFlow,
    errorFlow: ErrorFlow,
    initialIndexFlow: ValueFlow,
    pageSize: Int,
    source: String? = null,
): FilesPageSource = factory.create(
    folderId = folderId,
    searchQuery = searchQuery,
    sortDirection = sortExpression,
    filter = filter ?: FileTypeFilter.DEFAULT,
    includeFolders = includeFolders,
    searchTerm = searchTerm,
    isSearch = isSearch,
    totalRowCountFlow = totalRowCountFlow,
    errorFlow = errorFlow,
    initialIndexFlow = initialIndexFlow,
    pageSize = pageSize,
    source = source,
)
