/*
 * Holds the state of a destination picker that lists either the root folders or the files of one
 * folder. Which one depends on whether a parent folder or a parent root folder is known from the
 * nav args or saved state. Each refresh either syncs the root folders in the background or emits a
 * refresh event. That event makes the files flow build a fresh Pager over a new page source for
 * parentId and map its pages through SelectDestinationCollector. Index events combined with the
 * current index drive the empty-list text, and errors become message-dialog navigation through
 * showError.
 */
package com.elrovel.features.selectdestination.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.common.domain.file.RemoveFileInteractor
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.data.FilesPageSource
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor
import com.elrovel.features.files.view.dto.FileTypeAdapter
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import localization.StringLocalizator
import logging.Logger3 as Logger
import app.extensions.ErrorMessages
import org.threeten.bp.format.DateTimeFormatterBuilder
import filters.FileTypeFilter.DEFAULT as EntityFileTypeComparator
import filters.FileTypeFilter
import ui.base.ArgsProducer
import ui.base.BaseViewModel
import errors.ErrorCause

class SelectDestinationViewModel(
    savedStateHandle: SavedStateHandle,
    val rootFolders: FilesRootFoldersInteractor,
    val filesInteractor: FilesInteractor,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val globalProgress: MutableStateFlow<Boolean>,
    val fileDataSource: RemoveFileInteractor,
    val globalScope: CoroutineScope
) : BaseViewModel(savedStateHandle) {

    /**
     * Reassigned each time the Pager asks for a source, so it refers to the latest one; it stays
     * null until the files flow is first collected.
     */
    var filesPageSource: FilesPageSource? = null

    val args: SelectDestinationFragmentArgs by NavArgsLazy(SelectDestinationFragmentArgs::class, ArgsProducer(this))

    val defaultSort = EntityFileTypeComparator

    /**
     * replay = 1 lets a late subscriber still get the last scroll request, such as the 0 sent by a
     * refresh that did not come from pull-to-refresh.
     */
    val scrollToPositionEvents = MutableSharedFlow<Int>(replay = 1)

    val dateFormatter = DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()

    val refreshing = MutableStateFlow(false)

    /**
     * Computed once at construction, so later changes to parentRootFolder in saved state do not
     * update it.
     */
    val title = MutableStateFlow(titleText())

    val refreshEvents = MutableSharedFlow<Unit>(replay = 1)

    val currentIndex = MutableStateFlow(-1)
    val indexEvents = MutableSharedFlow<Unit>(replay = 1)

    val scrollPosition = MutableStateFlow(-1)

    /**
     * Root folders only when there is neither a parent folder arg nor a parent root folder;
     * refresh() repeats the same test.
     */
    val listType = MutableStateFlow(
        if (args.parentFolder == null && parentRootFolder == null)
            FileTypeAdapter.RootFolders
        else FileTypeAdapter.Files
    )

    /**
     * Emits only after both flows have a value. It is true when the index is negative and the list
     * shows files, so the starting index -1 with Files gives true, while RootFolders always gives
     * false.
     */
    val emptyFilesFlow = combine(indexEvents, currentIndex) { _, index -> index }
        .map { index -> index < 0 && listType.value == FileTypeAdapter.Files }

    /**
     * Buffered, so sends do not suspend until the buffer is full; receiveAsFlow hands each value
     * to one collector only.
     */
    val eventChannel = Channel<Boolean>(Channel.BUFFERED)
    val eventFlow = eventChannel.receiveAsFlow()

    // Rows of the current folder, reloaded on every refresh event and mapped to view states
    val files = flow<PagingData<FileRowViewState>> {
        // onStart supplies one Unit, so the first collection loads the list even before any
        // refresh event is emitted.
        refreshEvents.onStart { emit(Unit) }
            .transformLatest {
                emitAll(
                    Pager(PagingConfig(pageSize = 60)) {
                        createPageSource().also { filesPageSource = it }
                    }.flow
                )
            }
            .collect(SelectDestinationCollector(this, this@SelectDestinationViewModel))
    }.cachedIn(viewModelScope)

    val scrollEvents = MutableSharedFlow<Int>(replay = 1)

    init {
        Logger.instance.e("init $this")
        viewModelScope.launch {
            refresh(false)
        }
        // Launched on the main dispatcher; this first indexEvents value lets emptyFilesFlow start
        // emitting.
        viewModelScope.launch(dispatchers.main) {
            indexEvents.emit(Unit)
        }
        if (!args.notImportedFiles.isNullOrEmpty()) {
            viewModelScope.launch {
                showExternalImport()
            }
        }
    }

    val paths: Array<FilePath>?
        get() = args.files ?: savedState.get<Array<FilePath>>("ExternalImportViewModel.PARAM_RESULT")

    /** Where the import result from the select-destination screen is kept (see BundleResultListener). */
    val results: SavedStateHandle
        get() = savedState

    val parentId: String?
        get() = args.parentFolder?.id ?: parentRootFolder?.id


    /**
     * The saved-state value takes priority over the nav arg.
     */
    val parentRootFolder: EntityRootFolder?
        get() = savedState.get<EntityRootFolder>("SelectDestinationViewModel.PARENT_ROOT_FOLDER") ?: args.parentRootFolder

    /**
     * Uses the parent folder name, then the parent root folder name, then the localized files
     * title.
     */
    fun titleText(): String =
        if (args.parentFolder == null) {
            if (parentRootFolder == null) {
                stringLocalizator.getString(R.string.title_files)
            } else {
                parentRootFolder!!.name
            }
        } else {
            args.parentFolder!!.name
        }

    /**
     * refreshing is set true here and is not cleared in this method; a refresh not started by
     * pull-to-refresh also asks the list to scroll to position 0.
     */
    fun refresh(fromPullToRefresh: Boolean) {
        Logger.instance.e("refresh")
        refreshing.value = true
        viewModelScope.launch {
            if (!fromPullToRefresh) {
                scrollToPositionEvents.emit(0)
            }
        }
        val listType =
            if (args.parentFolder == null && parentRootFolder == null)
                FileTypeAdapter.RootFolders
            else FileTypeAdapter.Files
        if (listType == FileTypeAdapter.RootFolders) {
            // Root folders sync on the computation dispatcher, while the files list reloads
            // through refreshEvents instead.
            viewModelScope.launch(dispatchers.computation) {
                rootFolders.syncRootFolders()
            }
        } else {
            viewModelScope.launch { refreshEvents.emit(Unit) }
        }
    }

    /** The paging source of the current folder; invalidating it reloads the list. */
    val filesRepository: FilesPageSource? get() = filesPageSource

    /** Deletes local copies (the imported files) by absolute path. */
    val filePathHelper: RemoveFileInteractor get() = fileDataSource

    fun getSelectedParentRootFolder(): EntityRootFolder? = parentRootFolder

    fun getTitle(): String = titleText()

    /** Back press (from the Java back handler): hides the progress and goes back. */
    fun onBack() {
        viewModelScope.launch { back() }
    }

    /** Text shown instead of the list when the folder is empty, or null while it has rows. */
    val listState = emptyFilesFlow.map { empty -> if (empty) stringLocalizator.getString(2131951763) else null }

    /** Rows of the current folder as the files adapter shows them. */
    val pagedFiles = files.map { paging -> paging.map { row -> toViewFileDto(row.file) } }

    /** Root folders for the root list; filled by the root-folder collector. */
    val rootFolderList = MutableStateFlow<List<ViewRootFolderDTO>?>(null)

    /** A pager source for the files of parentId, sorted by name. */
    internal fun createPageSource(): FilesPageSource = filesInteractor.getPagedFiles(
        null, parentId, EntityFileSortDirection.FileNameAscending, FileTypeFilter.DEFAULT, MutableStateFlow(0),
        MutableSharedFlow(), MutableStateFlow(-1), 60,
    ) as FilesPageSource

    companion object {

        /**
         * Turns the cause into a localized message and shows it in an error dialog; a null or
         * empty message shows nothing.
         */
        fun showError(viewModel: SelectDestinationViewModel, errorCause: ErrorCause) {
            val stringLocalizator = viewModel.stringLocalizator
            val message = ErrorMessages.getMessage(errorCause, stringLocalizator)
            if (!message.isNullOrEmpty()) {
                val action = AppDirections.showMessageDialog(
                    stringLocalizator.getString(R.string.title_error),
                    message
                )
                viewModel.viewModelScope.launch {
                    viewModel.postNavigation(action)
                }
            }
        }
    }
}
