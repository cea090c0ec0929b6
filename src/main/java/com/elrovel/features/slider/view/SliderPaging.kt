package com.elrovel.features.slider.view

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.files.FilesInteractor
import errors.ErrorCause
import filters.FileTypeFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** Sort the slider lists by: the given one, else newest modified first for recent files and name ascending for folders. */
internal val SliderFragmentArgs.sort: EntityFileSortDirection
    get() = sortExpression ?: if (isRecent) EntityFileSortDirection.ModifiedDescending else EntityFileSortDirection.FileNameAscending

/** The folder the slider pages through; the opened file's own parent when none was given. */
internal val SliderFragmentArgs.parentId: String
    get() = parentFolderId ?: file.parentId.orEmpty()

/** Id of the file the slider was opened on. */
internal val SliderFragmentArgs.id: String
    get() = file.id

/**
 * A new page source over the media (images and videos) of the slider's folder, search or recent
 * list; a non-negative [initialIndex] makes the first load start at the page holding that item.
 */
internal fun FilesInteractor.sliderPagingSource(args: SliderFragmentArgs, initialIndex: Int, pageSize: Int): PagingSource<Int, EntityFile> =
    if (args.isRecent) {
        getPagedRecentFiles(
            args.sort, FileTypeFilter.OTHER, args.searchCriteria,
            MutableStateFlow(0), MutableSharedFlow<ErrorCause?>(), MutableStateFlow(initialIndex), pageSize
        )
    } else {
        getPagedFiles(
            args.searchCriteria, args.parentFolderId, args.sort, FileTypeFilter.OTHER,
            MutableStateFlow(0), MutableSharedFlow<ErrorCause?>(), MutableStateFlow(initialIndex), pageSize
        )
    }

/** Builds the mediator for the slider's own arguments. */
@OptIn(ExperimentalPagingApi::class)
internal fun SliderViewModel.MediaSliderRemoteMediator(initialTargetIndex: Int, pageSize: Int, files: FilesInteractor) =
    SliderRemoteMediator(args, initialTargetIndex, pageSize, files)

/**
 * The page sources read the server directly, so there is nothing to store locally: every load
 * reports the end at once. [pagingSource] gives a new source on each read, as Pager requires.
 */
@OptIn(ExperimentalPagingApi::class)
class SliderRemoteMediator(
    private val args: SliderFragmentArgs,
    private val initialTargetIndex: Int,
    private val pageSize: Int,
    private val files: FilesInteractor,
) : RemoteMediator<Int, EntityFile>() {

    val pagingSource: PagingSource<Int, EntityFile>
        get() = files.sliderPagingSource(args, initialTargetIndex, pageSize)

    override suspend fun load(loadType: LoadType, state: PagingState<Int, EntityFile>): MediatorResult =
        MediatorResult.Success(endOfPaginationReached = true)
}

/** Source used while no index is selected: it holds no items. */
class DummyMediaSliderPagingSource : PagingSource<Int, EntityFile>() {
    /** The slider's pager allows jumps, so its every source must say it supports them. */
    override val jumpingSupported: Boolean get() = true

    override fun getRefreshKey(state: PagingState<Int, EntityFile>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EntityFile> =
        LoadResult.Page(emptyList(), prevKey = null, nextKey = null)
}

/** Gives a new page source, aimed at the currently selected index, on each call. */
class FileSourceFactory(private val sliderViewModel: SliderViewModel) : () -> PagingSource<Int, EntityFile> {
    override fun invoke(): PagingSource<Int, EntityFile> = with(sliderViewModel) {
        files.sliderPagingSource(args, selectedIndex.value, pageSize)
    }
}
