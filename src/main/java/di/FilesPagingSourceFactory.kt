/*
 * Builds FilesPageSource objects for paged file listings. The remote source, configuration
 * repository and auth-error flow are fixed for each factory and passed to every source, while
 * create adds the listing's own parameters. createPagingSource and getRecent wrap create in
 * lambdas because a Pager asks for a fresh PagingSource after each invalidation, and a used one
 * cannot be reused.
 */
package di

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.files.data.FilesListResponse
import com.elrovel.features.files.data.FilesPageSource
import com.elrovel.features.files.data.remote.FilesRemoteSource
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import errors.ErrorCause
import filters.FileTypeFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import results.FavoritesResult
import results.ResultSuccess

/**
 * Builds FilesPageSource instances over one remote source, configuration and auth-error flow. As
 * in FilesPageSource, folderId carries the search text and searchQuery the folder id.
 */
class FilesPagingSourceFactory(
    private val remoteSource: FilesRemoteSource,
    private val configurationRepository: ConfigurationRepository,
    private val authErrorFlow: MutableStateFlow<Boolean>,
) {

    /**
     * One paging source; its row count, error and initial index go to the given flows.
     */
    fun create(
        folderId: String?,
        searchQuery: String?,
        sortDirection: EntityFileSortDirection,
        filter: FileTypeFilter,
        includeFolders: Boolean = true,
        includeFiles: Boolean = true,
        includeDeleted: Boolean = false,
        searchTerm: String? = null,
        isSearch: Boolean = false,
        totalRowCountFlow: MutableStateFlow<Int> = MutableStateFlow(-1),
        errorFlow: MutableSharedFlow<ErrorCause?> = MutableSharedFlow(replay = 1),
        initialIndexFlow: MutableStateFlow<Int> = MutableStateFlow(-1),
        pageSize: Int,
        source: String? = null,
    ): FilesPageSource = FilesPageSource(
        remoteSource,
        configurationRepository,
        authErrorFlow,
        folderId,
        searchQuery,
        sortDirection,
        filter,
        includeFolders,
        includeFiles,
        includeDeleted,
        searchTerm,
        isSearch,
        totalRowCountFlow,
        errorFlow,
        initialIndexFlow,
        pageSize,
        source,
    )

    /**
     * A factory for a Pager: each call builds a new source, starting at initialIndex when it is
     * not negative.
     */
    fun createPagingSource(
        folderId: String?,
        searchQuery: String?,
        sortDirection: EntityFileSortDirection,
        filter: FileTypeFilter,
        includeDeletedFiles: Boolean,
        isSearch: Boolean,
        includeFolders: Boolean,
        initialIndex: Int,
        pageSize: Int,
    ): () -> PagingSource<Int, EntityFile> {
        // Made once, outside the lambda, so every source the Pager builds shares it. A later
        // source therefore starts from whatever the flow holds at that time, not necessarily from
        // initialIndex.
        val initialIndexFlow = MutableStateFlow(initialIndex)
        return {
            // These are left at their defaults: includeFiles true, searchTerm and source null.
            // Kotlin evaluates default arguments on each call, so every source also gets its own
            // new row-count and error flows.
            create(
                folderId = folderId,
                searchQuery = searchQuery,
                sortDirection = sortDirection,
                filter = filter,
                includeFolders = includeFolders,
                includeDeleted = includeDeletedFiles,
                isSearch = isSearch,
                initialIndexFlow = initialIndexFlow,
                pageSize = pageSize,
            )
        }
    }

    /**
     * The recent files (files only), optionally narrowed by query, as a pager of RECENT_PAGE_SIZE
     * rows a page.
     */
    fun getRecent(sortDirection: EntityFileSortDirection, query: String?): FavoritesResult<FilesListResponse> {
        // No folder or search query is passed here. The user's text goes in searchTerm, only files
        // are listed (TYPE_FILE, no folders), isSearch is true, and the initial index stays at its
        // default of -1.
        val factory: () -> PagingSource<Int, EntityFile> = {
            create(
                folderId = null,
                searchQuery = null,
                sortDirection = sortDirection,
                filter = FileTypeFilter.TYPE_FILE,
                includeFolders = false,
                searchTerm = query,
                isSearch = true,
                pageSize = RECENT_PAGE_SIZE,
            )
        }
        // 90 is the smallest maxSize PagingConfig accepts here: with prefetchDistance defaulting
        // to pageSize, it needs pageSize + 2 × prefetchDistance = 30 + 60. The default initial
        // load of three pages, 90 rows, also fills that limit.
        val pager = Pager(PagingConfig(RECENT_PAGE_SIZE, maxSize = RECENT_PAGE_SIZE * 3), pagingSourceFactory = factory)
        // Always a success, because nothing loads until the pager's flow is collected; any load
        // failure shows up later, not here.
        return ResultSuccess(FilesListResponse(factory, pager, null))
    }

    companion object {
        /**
         * Used both as each source's page size and as the Pager's page size.
         */
        const val RECENT_PAGE_SIZE = 30
    }
}
