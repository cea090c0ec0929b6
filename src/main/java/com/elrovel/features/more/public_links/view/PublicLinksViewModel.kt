/*
 * Holds the state and one-off events of the public links screen. Each refresh event restarts
 * paging through flatMapLatest, which drops the previous pager. Copy, open, edit, error and remove
 * events go through buffered channels, so each event reaches one collector once. Scroll and
 * refresh requests use replaying shared flows, so a collector that subscribes later still receives
 * the last one. Row count, initial index and sort direction are restored from the saved state, and
 * every row count change is written back.
 */
package com.elrovel.features.more.public_links.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.net.AppServices
import androidx.paging.map
import com.elrovel.R
import com.elrovel.features.more.public_links.view.dto.ViewPublicLinkDTO
import kotlinx.coroutines.flow.map
import ui.base.save
import app.extensions.ErrorMessages
import localization.StringLocalizator
import logging.Logger3
import com.elrovel.features.share.data.SharePageSource
import com.elrovel.features.share.domain.FileShareUseCase
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import com.elrovel.features.share.domain.entity.EntityShareItem
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import ui.base.BaseViewModel
import errors.ErrorCause

@OptIn(ExperimentalCoroutinesApi::class)
class PublicLinksViewModel(
    savedStateHandle: SavedStateHandle,
    val shareInteractor: FileShareUseCase,
    dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: MutableStateFlow<Boolean>,
    val clipboardHelper: AppServices
) : BaseViewModel(savedStateHandle) {

    /**
     * Never assigned in this class.
     */
    var pagingSource: SharePageSource? = null

    /**
     * Formats as day/month/year with a 24-hour time.
     */
    val dateFormatter: DateTimeFormatter =
        DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()
    /**
     * Set to true by refresh; nothing in this class sets it back to false.
     */
    val refreshingState = MutableStateFlow(false)
    /**
     * Replaying one value lets the paging flow pick up a refresh emitted before it was collected.
     */
    val refreshEvents = MutableSharedFlow<Unit>(replay = 1)
    /**
     * -1 means the count is not known yet; only 0 makes publicLinksSource show the empty-folder
     * text.
     */
    val totalRowCountState =
        MutableStateFlow(savedStateHandle.get<Int>("PublicLinksViewModel.TOTAL_ROW_COUNT") ?: -1)
    val totalRowCountEvents = MutableSharedFlow<Int>(replay = 1)
    /**
     * Defaults to -1 when the saved state has no index.
     */
    val initialIndexState =
        MutableStateFlow(savedStateHandle.get<Int>("PublicLinksViewModel.INITIAL_INDEX") ?: -1)
    val initialIndex: MutableStateFlow<Int>
        get() = initialIndexState
    val sortDirectionState = MutableStateFlow<EntityShareItemSortDirection>(
        savedStateHandle.get<EntityShareItemSortDirection>("PublicLinksViewModel.SORT_DIRECTION")
            ?: EntityShareItemSortDirection.FileNameAscending
    )

    /**
     * Replays the latest error; a null emission removes the error text.
     */
    val errorFlow = MutableSharedFlow<ErrorCause?>(replay = 1)

    /** The empty-list text: the load error's message, the no-links text, or null while links show. */
    val publicLinksSource: Flow<String?> = combine(errorFlow, totalRowCountState) { error, totalRowCount ->
        if (error != null) ErrorMessages.getMessage(error, stringLocalizator) else if (totalRowCount == 0) stringLocalizator.getString(R.string.empty_folder) else null
    }

    // each refresh event restarts loading; pages are mapped to adapter items and cached in the view model scope
    val publicLinks: Flow<PagingData<ViewPublicLinkDTO>> = refreshEvents.flatMapLatest { publicLinksPager() }
        .map { page -> page.map { item -> toViewPublicLinkDto(item as EntityShareItem) } }.cachedIn(viewModelScope)

    /**
     * Replays the last request, so a view that starts collecting again scrolls to the same index
     * again.
     */
    val scrollToIndexEvents = MutableSharedFlow<Int>(replay = 1)
    /**
     * A send on a buffered channel suspends only when the buffer is full.
     */
    val copyLinkChannel = Channel<String>(Channel.BUFFERED)
    val copyLinkEvents = copyLinkChannel.receiveAsFlow()
    val openLinkChannel = Channel<String>(Channel.BUFFERED)
    val openLinkEvents = openLinkChannel.receiveAsFlow()
    val editLinkChannel = Channel<NavDirections>(Channel.BUFFERED)
    val editLinkEvents = editLinkChannel.receiveAsFlow()
    val errorChannel = Channel<Pair<String, String>>(Channel.BUFFERED)
    val errorEvents = errorChannel.receiveAsFlow()
    /** (message, url) of a saved share, for the share sheet. */
    val removeLinkEvents = Channel<Pair<String, String>>(Channel.BUFFERED)
    val removeLinkFlow = removeLinkEvents.receiveAsFlow()
    /**
     * These aliases expose the same flows under the names the screen collects.
     */
    val copyLinkFlow = copyLinkEvents
    val openLinkFlow = openLinkEvents
    val editLinkFlow = editLinkEvents

    init {
        Logger3.instance.e("init $this")
        // This first emission starts the initial load.
        viewModelScope.launch { refreshEvents.emit(Unit) }
        // StateFlow skips equal values, so the count is saved only when it changes.
        viewModelScope.launch(dispatchers.io) {
            totalRowCountState.collect { savedStateHandle["PublicLinksViewModel.TOTAL_ROW_COUNT"] = it }
        }
    }

    /**
     * A null or empty message produces no error event.
     */
    fun showError(error: ErrorCause) {
        val message = ErrorMessages.getMessage(error, stringLocalizator)
        if (!message.isNullOrEmpty()) {
            val title = stringLocalizator.getString(2131951756)
            viewModelScope.launch { errorChannel.send(title to message) }
        }
    }

    /**
     * When resetListToTop is false the list keeps its position, as after a deletion.
     */
    fun refresh(resetListToTop: Boolean) {
        Logger3.instance.e("refresh")
        refreshingState.value = true
        viewModelScope.launch {
            if (resetListToTop) {
                scrollToIndexEvents.emit(0)
            }
        }
        viewModelScope.launch { refreshEvents.emit(Unit) }
    }

    /**
     * The sort direction is saved before it is emitted, then the list is scrolled to the top and
     * reloaded.
     */
    fun sortDirection(sortDirection: EntityShareItemSortDirection) {
        savedState.save(sortDirection, "PublicLinksViewModel.SORT_DIRECTION")
        viewModelScope.launch { sortDirectionState.emit(sortDirection) }
        viewModelScope.launch { scrollToIndexEvents.emit(0) }
        viewModelScope.launch { refreshEvents.emit(Unit) }
    }
}
