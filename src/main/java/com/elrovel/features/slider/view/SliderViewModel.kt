/*
 * Drives a paged media slider in which the selected index picks the pager behind `items`, and the
 * same index together with a pending action decides when an action dialog event goes out. On
 * creation it either restores a position saved in the SavedStateHandle or loads the starting index
 * on the computation dispatcher. onStart retries that load while no index is set.
 * observeSelectedIndex waits for the first non-negative index, seeds scrollPosition, then turns
 * each non-null pendingAction into a ShowActionDialog on the replaying events flow. Any reply
 * through the dialog's EventManager clears both the action and the replayed event.
 */
package com.elrovel.features.slider.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.files.domain.entity.EntityFile as FileMediaItem
import com.elrovel.utils.AppCoroutineDispatchers

import timber.log.Timber

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import localization.StringLocalizator

import ui.base.BaseViewModel

@OptIn(ExperimentalPagingApi::class)
class SliderViewModel(
    savedStateHandle: SavedStateHandle,
    val stringLocalizator: StringLocalizator,
    dispatchers: AppCoroutineDispatchers,
    val files: FilesInteractor
) : BaseViewModel(savedStateHandle) {

    val argsLazy = navArgs<SliderFragmentArgs>()
    val args: SliderFragmentArgs
        get() = argsLazy.value

    val scrollPosition = MutableStateFlow(-1)
    /**
     * With replay of one, a collector that subscribes later still gets the latest event, and
     * emitting null overwrites that replayed value so the dialog is not delivered again.
     */
    val events = MutableSharedFlow<Event?>(replay = 1)

    /**
     * -1 means no index yet: items then uses the placeholder pager, observeSelectedIndex waits,
     * and refreshOnStart retries the load.
     */
    val selectedIndex = MutableStateFlow(-1)
    val pendingAction = MutableStateFlow<PendingMediaAction?>(null)
    val selectedItem = MutableStateFlow<FileMediaItem?>(null)
    /** The last error of the index lookup, null once an index is found. */
    val errorMessage = MutableStateFlow<String?>(null)

    /**
     * Used for the mediator's page size, each PagingConfig's page size and its jumpThreshold.
     */
    val pageSize = 9
    /**
     * flatMapLatest drops the previous pager whenever the index changes and builds a new one.
     * cachedIn shares the paged data among collectors for the life of viewModelScope.
     */
    val items = selectedIndex
        .flatMapLatest { index ->
            if (index >= 0) {
                // The mediator is built around the target index, and the factory returns its own
                // pagingSource, so the pager and mediator share one source. A jump of more than
                // pageSize items triggers a fresh load instead of paging step by step.
                val remoteMediator =
                    MediaSliderRemoteMediator(
                        initialTargetIndex = index,
                        pageSize = pageSize,
                        files = files
                    )

                Pager(
                    config = PagingConfig(
                        pageSize = pageSize,
                        prefetchDistance = 3,
                        enablePlaceholders = false,
                        jumpThreshold = pageSize
                    ),
                    remoteMediator = remoteMediator,
                    pagingSourceFactory = { remoteMediator.pagingSource }
                ).flow
            } else {
                // Before any index exists, a pager over DummyMediaSliderPagingSource with no
                // mediator keeps items emitting.
                Pager(
                    config = PagingConfig(
                        pageSize = pageSize,
                        prefetchDistance = 3,
                        enablePlaceholders = false,
                        jumpThreshold = pageSize
                    ),
                    pagingSourceFactory = { DummyMediaSliderPagingSource() }
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    init {
        Timber.i("init $this")

        // A saved position takes precedence over loading the first page
        val restoredIndex = savedStateHandle.get<Int>(SCROLL_POSITION_HANDLE_KEY)
        if (restoredIndex != null) {
            viewModelScope.launch { scrollToSavedIndex(restoredIndex) }
        } else {
            viewModelScope.launch(dispatchers.computation) { loadInitialIndex() }
        }

        // Launched on both paths. It suspends until selectedIndex becomes non-negative, and
        // StateFlow keeps the latest value, so it sees an index even if it was set first.
        viewModelScope.launch { observeSelectedIndex() }
    }

    /**
     * Runs on every start, but refreshOnStart reloads only while selectedIndex is still -1.
     */
    override fun onStart(owner: LifecycleOwner) {
        viewModelScope.launch { refreshOnStart() }
    }

    /**
     * Setting selectedIndex here also rebuilds the items pager around the restored index.
     */
    private suspend fun scrollToSavedIndex(restoredIndex: Int) {
        scrollPosition.update { restoredIndex }
        selectedIndex.update { restoredIndex }
    }

    private suspend fun loadInitialPage() {
        val response = files.loadFiles(
            parentId = args.parentId,
            page = 1,
            pageSize = pageSize,
            mediaOnly = true
        )
        val sorted = files.getSortValue(response.data, args.sort)

        // If args.id is not in the sorted first page, indexOfFirst gives -1 and the index falls
        // back to 0. A match in fourth place gives 3.
        val currentIndex = sorted.indexOfFirst { it.id == args.id }.takeIf { it > -1 } ?: 0

        scrollPosition.update { currentIndex }
        selectedIndex.update { currentIndex }
        selectedItem.update { sorted[currentIndex] }
    }

    private suspend fun refreshOnStart() {
        if (selectedIndex.value == -1) {
            loadInitialIndex()
        }
    }

    private suspend fun observeSelectedIndex() {
        val initialIndex = selectedIndex.first { it > -1 }

        scrollPosition.update { initialIndex }

        // The pair carries the index as well as the action. An index change while an action is
        // still pending therefore emits the dialog again. conflate skips pairs that arrive while
        // one is being handled, and collectLatest cancels handling that is still running when a
        // newer pair comes in.
        combine(
            selectedIndex,
            pendingAction,
            ::Pair
        )
            .conflate()
            .filter { (_, action) -> action != null }
            .collectLatest { (_, action) ->
                val message = when (action!!) {
                    PendingMediaAction.MOVE_REMOTE -> stringLocalizator.getString("dialog_copy")
                    PendingMediaAction.RENAME_REMOTE -> stringLocalizator.getString("dialog_rename")
                    PendingMediaAction.DOWNLOAD_REMOTE -> stringLocalizator.getString("dialog_download")
                    PendingMediaAction.SHARE_REMOTE -> stringLocalizator.getString("dialog_share")
                    PendingMediaAction.DELETE_REMOTE -> stringLocalizator.getString("dialog_delete")
                    PendingMediaAction.DELETE_MANY -> stringLocalizator.getString("dialog_delete_multiple")
                    PendingMediaAction.MOVE_MANY -> stringLocalizator.getString("dialog_copy_multiple")
                }
                // Without a selected item no event is emitted and the action stays pending.
                val remoteItemId = selectedItem.value?.id ?: return@collectLatest
                val eventManager = EventManager()
                events.emit(
                    Event.ShowActionDialog(
                        title = message,
                        eventManager = eventManager,
                        selectedIds = listOf(remoteItemId),
                        action = action,
                        parentId = args.parentId
                    )
                )
                // Launched in viewModelScope rather than the collector, so it outlives
                // cancellation by the next pair. Each emission clears the pending action and
                // replaces the replayed event with null.
                eventManager.eventFlow
                    .onEach {
                        this@SliderViewModel.pendingAction.update { null }
                        events.emit(null)
                    }
                    .launchIn(viewModelScope)
            }
    }
}

private const val SCROLL_POSITION_HANDLE_KEY = "SliderViewModel.SCROLL_POSITION"

sealed interface Event {
    data class ShowActionDialog(
        val title: String,
        val eventManager: EventManager,
        val selectedIds: List<String>,
        val action: PendingMediaAction,
        val parentId: String
    ) : Event
}

/**
 * observeSelectedIndex maps each value to one localized dialog title.
 */
enum class PendingMediaAction {
    RENAME_REMOTE,
    SHARE_REMOTE,
    DOWNLOAD_REMOTE,
    DELETE_REMOTE,
    DELETE_MANY,
    MOVE_REMOTE,
    MOVE_MANY
}
