/*
 * Loads shares page by page for Paging, keyed by zero-based page number with a fixed page size.
 * Each load fetches one page from the remote source. On success it publishes the total row count
 * and clears the error flow. On failure it publishes the error and sets the auth flag for
 * FavoritesResultError. A non-negative value in initialIndexFlow steers both the first load and
 * refreshes to the page that holds that index.
 */
package com.elrovel.features.share.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.elrovel.features.files.data.throwable.PagingException
import com.elrovel.features.share.data.remote.ShareRemoteSource
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import logging.Logger3 as Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.elrovel.features.share.domain.entity.SharePageResponse
import errors.ErrorCause
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

class SharePageSource(
    private val remoteApi: ShareRemoteSource,
    private val authErrorFlow: MutableStateFlow<Boolean?>,
    private val sortDirection: EntityShareItemSortDirection,
    private val totalRowCountFlow: MutableStateFlow<Int>,
    private val errorFlow: MutableSharedFlow<ErrorCause?>,
    private val initialIndexFlow: MutableStateFlow<Int>,
) : PagingSource<Int, Any>() {

    /**
     * Also the divisor that turns initialIndexFlow into a page number, so index 65 lands on page
     * 2.
     */
    private val pageSize = 30

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        Logger.e("getRefreshKey, needRefreshToStartFlow.value:${initialIndexFlow.value} state.anchorPosition: ${state.anchorPosition}")
        // While an initial index is set, refresh ignores the anchor and restarts at that index's
        // page.
        return if (initialIndexFlow.value >= 0) {
            (initialIndexFlow.value / pageSize).also {
                Logger.e("getRefreshKey: $it anchorPosition:${state.anchorPosition}")
            }
        } else {
            val anchorPosition = state.anchorPosition
            if (anchorPosition != null) {
                val closestPageToPosition = state.closestPageToPosition(anchorPosition)
                // Otherwise the key of the page nearest the anchor is rebuilt from its neighbours:
                // prevKey 3 gives 4, or, with no prevKey, nextKey 5 gives 4.
                if (closestPageToPosition?.prevKey != null) {
                    closestPageToPosition.prevKey!!.plus(1)
                } else state.closestPageToPosition(anchorPosition)?.nextKey?.minus(
                    1
                )
            } else {
                // With no anchor, the null key makes load fall back to page 0.
                null
            }.also {
                Logger.e("getRefreshKey: $it")
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {

            // A non-negative initial index makes the first load start at the page holding it.
            val pageNumber = if (initialIndexFlow.value >= 0 && params.key == null) {
                initialIndexFlow.value / pageSize
            } else {
                // Later loads and refreshes use the key Paging passes, and only a null key with no
                // initial index means page 0.
                params.key ?: 0
            }

            Logger.e(
                "pageNumber:$pageNumber pageSize:$pageSize index:${initialIndexFlow.value} key:${params.key}, loadSize:${params.loadSize} "
            )

            val response = remoteApi.getFileShares(pageNumber, pageSize, sortDirection)
            Logger.d("load $response")
            when (response) {
                is ResultSuccess<SharePageResponse> -> response.data!!.also {
                    totalRowCountFlow.emit(it.totalRowCount)
                    errorFlow.emit(null)
                }
                is ResultFailure -> response.error.run {
                    if (this is FavoritesResultError) {
                        authErrorFlow.emit(true)
                    }
                    errorFlow.emit(this)
                    // Returning here skips the page building below, so a failed load yields only
                    // an error result.
                    return LoadResult.Error(
                        PagingException(response.error!!)
                    )
                }
            }.run {
                // The next key is the following 30-item page, so page 2 gives 3. An empty page
                // ends the list.
                val nextPageNumber = if (items.isEmpty()) null else pageNumber + 1
                val prevPageNumber = if (pageNumber == 0) null else pageNumber - 1
                val beforeItems = pageNumber * this@SharePageSource.pageSize
                // Counts come from positions: page 2 starts after 60 items; with 75 rows and 30
                // items loaded, 75 minus 90 is negative and clamps to 0, and an empty last page
                // also reports 0 after.
                val afterItems =
                    nextPageNumber?.let { beforeItems.plus(items.size) }?.let { totalRowCount.minus(it) }
                        ?.let { if (it < 0) 0 else it }
                        ?: 0

                Logger.e("loadSuccess pageNumber: $pageNumber beforeItems: $beforeItems afterItems: $afterItems totalRowCount:$totalRowCount prevPage:$prevPageNumber next:$nextPageNumber currentResSize:${items.size}")

                LoadResult.Page(
                    data = items,
                    prevKey = prevPageNumber,
                    nextKey = nextPageNumber,
                    itemsBefore = beforeItems,
                    itemsAfter = afterItems
                )
            }
        } catch (e: Exception) {
            // Any thrown exception becomes LoadResult.Error, so Paging can report it and offer a
            // retry.
            Logger.w("load exception $e")
            LoadResult.Error(e)
        }
    }
}
