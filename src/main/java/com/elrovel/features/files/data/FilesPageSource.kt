/*
 * Loads one listing of files as pages for the Paging library, picking one of four remote calls:
 * getRecent, search, searchInRoot or getFolderContents. Page keys are page numbers, and both the
 * first load and a keyless refresh start at the page holding initialIndexFlow's position whenever
 * that value is zero or more. Each successful load publishes the total row count and clears the
 * error, through the shared flows passed in. A failure publishes its error and, for an auth error,
 * raises authErrorFlow, so callers watch those flows beside the paged data.
 */
package com.elrovel.features.files.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.files.data.remote.FilesRemoteSource
import com.elrovel.features.files.data.throwable.PagingException
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.entity.EntityFiles
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import logging.Logger3 as Logger2
import filters.FileTypeFilter as ShareViewModel
import com.elrovel.features.files.domain.entity.EntityFile
import config.ConfigurationData
import errors.ErrorCause
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

class FilesPageSource(
    private val remoteDataSource: FilesRemoteSource,
    private val configurationRepository: ConfigurationRepository,
    private val authErrorFlow: MutableStateFlow<Boolean>,
    private val folderId: String?,
    private val searchQuery: String?,
    private val sortExpression: EntityFileSortDirection,
    private val filter: ShareViewModel,
    private val includeFolders: Boolean,
    private val includeFiles: Boolean,
    private val includeDeleted: Boolean,
    private val searchTerm: String?,
    private val isSearch: Boolean,
    private val totalRowCountFlow: MutableStateFlow<Int>,
    private val errorFlow: MutableSharedFlow<ErrorCause?>,
    private val initialIndexFlow: MutableStateFlow<Int>,
    private val pageSize: Int,
    /** The recent page's media source, a MediaFilter name; null asks for every root folder. */
    private val source: String? = null,
) : PagingSource<Int, EntityFile>() {

    /** Refreshes start at the page holding a given position (getRefreshKey), so a pager may jump. */
    override val jumpingSupported: Boolean get() = true

    /**
     * A pending position in initialIndexFlow wins over the pager's anchor; only when it is
     * negative is the key derived from the loaded page nearest the anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, EntityFile>): Int? {
        val needRefreshToPosition = initialIndexFlow.value
        val anchorPosition = state.anchorPosition
        Logger2.instance.debug("getRefreshKey, needRefreshToStartFlow.value:$needRefreshToPosition " +
                "state.anchorPosition: $anchorPosition")
        // Example: position 45 with pageSize 20 gives 45 / 20 = page 2, the page holding items 40
        // to 59.
        if (needRefreshToPosition >= 0) {
            val page = needRefreshToPosition / pageSize
            Logger2.instance.debug("getRefreshKey: $page anchorPosition:$anchorPosition")
            return page
        }
        // Prefers prevKey + 1 and falls back to nextKey - 1; with no anchor or no nearby page it
        // returns null, and load then starts from its own default.
        val refresh = if (anchorPosition != null) {
            val anchorPage = state.closestPageToPosition(anchorPosition)
            val prevKey = anchorPage?.prevKey
            if (anchorPage != null && prevKey != null) {
                prevKey + 1
            } else {
                // On page 0 prevKey is null, so nextKey 1 minus 1 gives page 0 back.
                val nextKey = state.closestPageToPosition(anchorPosition)?.nextKey
                nextKey?.minus(1)
            }
        } else {
            null
        }
        Logger2.instance.debug("getRefreshKey: $refresh")
        return refresh
    }

    /**
     * A failure reported by the remote source and any thrown exception both end as
     * LoadResult.Error, so the pager shows an error state instead of crashing; only the reported
     * failure also updates the error flows.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EntityFile> {
        try {
            // The initial index applies only when the pager passes no key, as on the first load or
            // a refresh whose refresh key is null; appends and prepends follow their keys, and
            // with neither the load starts at page 0.
            val pageNumber = if (initialIndexFlow.value >= 0 && params.key == null) {
                initialIndexFlow.value / pageSize
            } else {
                params.key ?: 0
            }
            // requests are capped at 500 items
            val loadSize = if (pageSize > 500) 500 else pageSize
            Logger2.instance.debug("pageNumber:$pageNumber pageSize:$loadSize index:${initialIndexFlow.value} key:${params.key}, loadSize:${params.loadSize} ")

            // The order of checks matters: isSearch is tested before folderId, so a recent listing
            // ignores folderId and searchQuery.
            val result = if (isSearch) {
                // recent page
                remoteDataSource.getRecent(
                    pageNumber,
                    loadSize,
                    sortExpression.value,
                    filter.value,
                    includeDeleted,
                    searchTerm,
                    source
                )
            } else if (!folderId.isNullOrEmpty()) {
                // search page
                if (!searchQuery.isNullOrEmpty()) {
                    remoteDataSource.search(
                        searchQuery,
                        folderId,
                        pageNumber,
                        loadSize,
                        sortExpression.value,
                        includeFiles,
                    )
                } else {
                    remoteDataSource.searchInRoot(
                        folderId,
                        pageNumber,
                        loadSize,
                        sortExpression.value,
                        includeFiles,
                    )
                }
            } else {
                // files page
                val folderID = searchQuery!!
                // searchQuery, taken as the folder id just above, must be non-null in this branch,
                // or the throw is turned into LoadResult.Error by the catch below; first()
                // suspends until the configuration flow emits once.
                val configuration = configurationRepository.getConfiguration(true).first()
                // A missing configuration or data leaves the flag true.
                val folderContentsFlag = configuration?.data?.folderContentsFlag ?: true
                remoteDataSource.getFolderContents(
                    folderID,
                    pageNumber,
                    loadSize,
                    sortExpression.value,
                    filter.value,
                    folderContentsFlag,
                    includeFolders,
                    includeFiles,
                )
            }

            Logger2.instance.info("load $result")
            // Handle the actual result.
            when (result) {
                is ResultSuccess -> {
                    // Emitting on a MutableStateFlow sets its value, so the latest total replaces
                    // the old one and the null clears any earlier failure.
                    totalRowCountFlow.emit(result.data.totalRowCount)
                    errorFlow.emit(null)

                     val currentResult = result.data.files
                    val nextKey = if (currentResult.isEmpty()) {
                        null
                    } else {
                        // Each load asks the server for one page of pageSize, whatever loadSize
                        // the pager wants, so keys stay in pages. An empty page ends forward paging.
                        pageNumber + 1
                    }
                    val prevKey = if (pageNumber == 0) null else pageNumber - 1
                    // Placeholder counts let the pager size the whole list: page 2 with pageSize
                    // 20 has 2 * 20 = 40 items before it.
                    val beforeItems = if (prevKey == null) 0 else pageNumber * pageSize
                    val afterItems =
                        if (nextKey != null) {
                            // Counts the rows after this page, clamped at 0: a total of 95 on page
                            // 2 with 20 rows gives 95 - (2 * 20 + 20) = 35.
                            val calcAfterItems =
                                result.data.totalRowCount - ((nextKey - 1) * pageSize + currentResult.size)
                            if (calcAfterItems > 0) {
                                calcAfterItems
                            } else {
                                0
                            }
                        } else
                            0
                    Logger2.instance.debug("loadSuccess pageNumber: $pageNumber beforeItems: $beforeItems afterItems: $afterItems" +
                            " totalRowCount:${result.data.totalRowCount} prevPage:$prevKey next:$nextKey"
                            + " currentResSize:${currentResult.size}")

                    return LoadResult.Page(
                        data = currentResult,
                        prevKey = prevKey,
                        nextKey = nextKey,
                        beforeItems,
                        afterItems,
                    )
                }

                is ResultFailure -> {
                    // An auth failure also raises authErrorFlow; every failure, auth or not, goes
                    // to errorFlow and is wrapped in a PagingException for the pager.
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.emit(true)
                    }
                    errorFlow.emit(result.error)
                    return LoadResult.Error(PagingException(result.error))
                }
            }

        } catch (originalException: Exception) {
            // Thrown exceptions reach the log and the pager but leave errorFlow and authErrorFlow
            // as they are.
            Logger2.instance.error("load exception $originalException")
            return LoadResult.Error(originalException)
        }
    }
}

/** Whether folder listings include hidden files: the server configuration's showHiddenFiles. */
private val ConfigurationData.folderContentsFlag: Boolean
    get() = showHiddenFiles
