package com.elrovel.features.media.media_content.view

import androidx.lifecycle.SavedStateHandle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import com.elrovel.features.media.media_content.view.dto.ViewMediaItemDTO.ViewMediaItem
import view.media.dto.MediaListItem
import app.net.AppServices
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.media.view.dto.MediaType
import errors.ErrorCause
import filters.FileTypeFilter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import logging.Logger3

/** Key of the MediaType argument the media screen is opened with. */
internal const val MEDIA_TYPE_KEY = "MediaContentViewModel.Media_Type"

/** One load request of the media list: whether it also resets the list to the top, and, once loaded, its paged data. */
class StepParams<T>(val needsReset: Boolean, val data: T? = null)

/**
 * Paged media of the tab's type (photos or videos) from the root folders of the Show choice, newest
 * first unless the sort setting says otherwise. Each page source built is kept in fileDataSource, so
 * a refresh can invalidate it; the server's row count goes to selectedPosition, which the empty text
 * follows.
 */
internal fun getPagerDataFlow(step: StepParams<Any>, viewModel: MediaContentViewModel): Flow<StepParams<Any>> =
    Pager(PagingConfig(pageSize = 100, prefetchDistance = 50, initialLoadSize = 100)) {
        viewModel.filesInteractor.getPagedRecentFiles(
            viewModel.mediaSortDirectionFlow.value,
            if (viewModel.mediaPrefix == "video/") FileTypeFilter.VIDEOS else FileTypeFilter.IMAGES,
            null,
            viewModel.selectedPosition,
            MutableSharedFlow<ErrorCause?>(),
            MutableStateFlow(-1),
            100,
            viewModel.mediaFilterMutableFlow.value.name,
        ).also { viewModel.fileDataSource = it }
    }.flow.map { StepParams<Any>(step.needsReset, it) }.onStart { viewModel.positionEvents.emit(-1) }

/** First load: asks for the list from the top, then reloads whenever a media setting changes. */
internal suspend fun initialLoad(viewModel: MediaContentViewModel) {
    ScrollToTopOnStart(viewModel).run()
    MediaCombinedFlowStarter(viewModel, Ref.BooleanRef().apply { element = true }).run()
}

/**
 * The text shown instead of an empty list, or null while [count] items are listed. The message
 * names the media type the screen was opened with.
 */
internal fun getEmptyFilesState(count: Int, savedStateHandle: SavedStateHandle, viewModel: MediaContentViewModel): String? {
    if (count != 0) return null
    val isVideos = savedStateHandle.get<MediaType>(MEDIA_TYPE_KEY) == MediaType.Videos
    return viewModel.stringLocalizator.getString(if (isVideos) R.string.empty_videos else R.string.empty_photos)
}

/** The fragment's name for [MediaContentViewModel.emptyFilesFlow]. */
val MediaContentViewModel.emptyFilesState: Flow<String?>
    get() = emptyFilesFlow

internal suspend fun needResetListToTop(resetToTop: Boolean, viewModel: MediaContentViewModel) =
    ResetListToTop(resetToTop, viewModel)()

internal suspend fun refreshMedia(viewModel: MediaContentViewModel) = MediaRefreshJob(viewModel)()

internal suspend fun changeRefreshStatus(viewModel: MediaContentViewModel) = RefreshStatusSetter(viewModel)()

internal suspend fun wantsToOpenFile(file: EntityFile, viewModel: MediaContentViewModel) = OpenFileAction(file, viewModel)()

/** The screen's start call; the first load already starts in the view model's init. */
fun MediaContentViewModel.initialize() = Logger3.info("initialize $this")

/** The adapter's rows of a page: each file wrapped, with a date header where its group begins. */
internal fun PagingData<EntityFile>.toMediaItems(viewModel: MediaContentViewModel): PagingData<MediaListItem> =
    map { file -> ViewMediaItemMapper()(file) }
        .insertSeparators { before: ViewMediaItem?, after: ViewMediaItem? -> MediaSeparatorFactory(viewModel)(before, after) }

/** A pull on the list reloads it where it is. */
fun MediaContentViewModel.onPullToRefresh() = refresh(resetToTop = false)

/** The MIME type guessed from the file name. */
internal val EntityFile.mime: String
    get() = AppServices.guessMimeType(name)

/** The MIME prefix of the tab's media type (the screen's "MediaContentViewModel.Media_Type" argument). */
internal val MediaContentViewModel.mediaPrefix: String
    get() = if (savedState.get<MediaType>(MEDIA_TYPE_KEY) == MediaType.Videos) "video/" else "image/"

/** Whether the file's MIME type starts with one of [prefixes]. */
internal fun EntityFile.isMime(vararg prefixes: String): Boolean = prefixes.any { mime.startsWith(it) }

/**
 * Reloads the media on each settings change but the first, which only reports that the settings
 * flows are ready.
 */
internal class MediaSettingsCollector(
    private val viewModel: MediaContentViewModel,
    private val screenId: Int,
    private val isFirstRun: Ref.BooleanRef,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (isFirstRun.element) {
            isFirstRun.element = false
            return
        }
        Logger3.info("media settings changed on screen $screenId")
        viewModel.refresh(resetToTop = true)
    }
}
