/*
 * Backs the media content screen with a paged file flow that is rebuilt whenever scrollToTopEvents
 * emits, plus refresh and position state. Sort, filter and group-by state come in as injected
 * MutableStateFlows. Construction launches initialLoad, and each later filter change calls
 * refresh, which launches needResetListToTop and refreshMedia side by side.
 */
package com.elrovel.features.media.media_content.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.files.data.FilesPageSource
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.media.view.dto.MediaFilter
import com.elrovel.features.media.view.dto.MediaGroupBy
import com.elrovel.features.files.domain.files.FilesInteractor
import ui.base.BaseViewModel
import logging.Logger3
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import androidx.navigation.NavDirections
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import localization.StringLocalizator

class MediaContentViewModel(
    savedStateHandle: SavedStateHandle,
    val filesInteractor: FilesInteractor,
    val stringLocalizator: StringLocalizator,
    val mediaSortDirectionFlow: MutableStateFlow<EntityFileSortDirection>,
    val mediaFilterMutableFlow: MutableStateFlow<MediaFilter>,
    val mediaGroupByFlow: MutableStateFlow<MediaGroupBy>,
    val configurationInteractor: ConfigurationInteractor,
) : BaseViewModel(savedStateHandle) {

    /**
     * Buffered, so send suspends only once the buffer fills; refreshRequests gives each item to
     * just one collector.
     */
    val refreshChannel = Channel<NavDirections>(Channel.BUFFERED)

    val isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val refreshRequests: Flow<NavDirections> = refreshChannel.receiveAsFlow()

    /**
     * replay = 1 lets media receive the last value even if it was emitted before collection began;
     * until something is emitted here, media yields no pages.
     */
    val scrollToTopEvents = MutableSharedFlow<Boolean>(replay = 1)

    val selectedPosition = MutableStateFlow(-1)

    /**
     * Replayed as well, because combine in emptyFilesFlow waits for one value from each source
     * before it produces anything.
     */
    val positionEvents = MutableSharedFlow<Int>(replay = 1)

    val sortPosition = MutableStateFlow(-1)

    val dateFormatter: DateTimeFormatter = DateTimeFormatterBuilder().appendPattern("MMMM d, yyyy").toFormatter()

    val monthFormatter: DateTimeFormatter = DateTimeFormatterBuilder().appendPattern("MMMM, yyyy").toFormatter()

    // The button position wins over the selected position unless it is unset (-1)
    val emptyFilesFlow = combine(positionEvents, selectedPosition) { buttonPos, selectedPos ->
        if (buttonPos != -1) buttonPos else selectedPos
    }.map { position -> getEmptyFilesState(position, savedStateHandle, viewModel = this) }

    lateinit var fileDataSource: FilesPageSource

    /** False until the first page source is built. */
    val hasFileDataSource: Boolean get() = ::fileDataSource.isInitialized

    /**
     * No replay or buffer: emit waits for current subscribers and drops the value when there are
     * none.
     */
    val filesEvents = MutableSharedFlow<Int>()

    /**
     * flatMapLatest cancels the previous pager flow on each new scrollToTopEvents value; each page
     * then clears isRefreshing, is filtered by MediaFilterCollector and is cached in
     * viewModelScope so later collectors share the loaded pages.
     */
    @Suppress("UNCHECKED_CAST")
    val media: Flow<PagingData<EntityFile>> =
        scrollToTopEvents
            .map { needsReset -> StepParams<Any>(needsReset) }
            .flatMapLatest { step -> getPagerDataFlow(step, viewModel = this) }
            .map { step -> step.data }
            .map { data -> data as PagingData<EntityFile> }
            .onEach { isRefreshing.value = false }
            .let { filtered -> flow { filtered.collect(MediaFilterCollector(this, this@MediaContentViewModel)) } }
            .cachedIn(viewModelScope)

    init {
        Logger3.info("init $this")
        viewModelScope.launch { initialLoad(viewModel = this@MediaContentViewModel) }
        // A StateFlow hands a new collector its current value at once; skipping that value leaves
        // the start to initialLoad and refreshes only on real changes.
        var skipFirstValue = true
        viewModelScope.launch {
            mediaFilterMutableFlow.collect {
                if (skipFirstValue) {
                    skipFirstValue = false
                    return@collect
                }
                refresh(resetToTop = true)
            }
        }
    }

    fun refresh(resetToTop: Boolean) {
        Logger3.info("refresh $resetToTop")
        // Set before both launches; the two coroutines have no fixed order, and the next page
        // emitted by media sets this back to false.
        isRefreshing.value = true
        viewModelScope.launch { needResetListToTop(resetToTop, viewModel = this@MediaContentViewModel) }
        viewModelScope.launch { refreshMedia(viewModel = this@MediaContentViewModel) }
    }

}
