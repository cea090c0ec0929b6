/*
 * Drives a file-browsing screen that shows either a list of root folders or a paged list of files
 * for a folder or a search. Its state is rebuilt from SavedStateHandle keys, with navigation
 * arguments as the fallback, and later changes are written back under the same keys. A true sent
 * to filesEvents starts a new paging stream in pagedFiles, while syncRootFolders reloads the root
 * list instead; refresh picks between the two through resolveFileTypeAdapter. One-shot effects
 * such as dialogs, toasts, share links and store pages go through buffered channels, each read as
 * a flow by the screen. Many steps are handed to helper objects that take this view model,
 * including FilesViewModelCollector with an integer kind.
 */
package com.elrovel.features.files.view

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.navigation.NavDirections
import androidx.paging.PagingSource
import androidx.paging.map
import app.serialization.lazy.DeferredValueProvider
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import config.ConfigurationData
import ui.base.BaseViewModel
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.interactor.ConfigurationInteractor
import com.elrovel.features.download.data.DownloadFileRepository
import com.elrovel.features.favorites.domain.FavoritesInteractor
import com.elrovel.features.files.data.FilesPageSource
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.entity.EntityOfficeType
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.files.domain.root_folders.FilesRootFoldersInteractor
import com.elrovel.features.files.domain.saveto.FileSaveToInteractor
import com.elrovel.features.files.view.dto.FileTypeAdapter
import com.elrovel.features.share.domain.FileShareUseCase
import com.elrovel.features.share.domain.entity.EntityFileShare
import com.elrovel.utils.AppCoroutineDispatchers
import app.fileicons.FileCategory
import app.fileicons.getFileCategory
import com.elrovel.utils.NetworkStatusProvider
import helpers.PackageHelper
import helpers.PackageState
import localization.StringLocalizator
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Logger3 as Logger
import app.extensions.ErrorMessages
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import kotlinx.coroutines.flow.Flow
import progress.GlobalProgress
import app.net.AppServices
import errors.ErrorCause

/**
 * The two init blocks and all property initializers run in source order, so the second init block
 * sees every flow declared above it.
 */
class FilesViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    val rootFoldersInteractor: FilesRootFoldersInteractor,
    val filesInteractor: FilesInteractor,
    val configurationInteractor: ConfigurationInteractor,
    val shareInteractor: FileShareUseCase,
    val favoritesInteractor: FavoritesInteractor,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    private val networkStatusProvider: NetworkStatusProvider,
    val globalProgress: GlobalProgress,
    val appServices: AppServices,
    val downloadFileRepository: DownloadFileRepository,
    val mimeTypeHelper: AppServices,
    val saveToInteractor: FileSaveToInteractor,
) : BaseViewModel(savedStateHandle) {

    /**
     * Only changeSortDirection reads this, and while it is null a sort change invalidates nothing.
     */
    var fileDataSource: FilesPageSource? = null

    /**
     * A Channel read through receiveAsFlow hands each item to a single collector, unlike the
     * shared flows below, which every collector sees.
     */
    private val refreshChannel = Channel<Any>(Channel.BUFFERED)
    val refreshEvents = refreshChannel.receiveAsFlow()

    val args: FilesFragmentArgs by navArgs()

    /**
     * With replay = 1, a collector that subscribes late still gets the last reset-to-top flag sent
     * by needResetListToTop.
     */
    val listTypeEvents = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Stored in saved state so it survives process death; distinctUntilChanged stops repeated
     * values from reaching the search field.
     */
    val searchCriteria = savedStateHandle.getLiveData<String?>(
        "FilesViewModel.SEARCH_CRITERIA",
        null,
    ).asFlow().distinctUntilChanged()

    /**
     * Day/month/year with a 24-hour clock, e.g. 05/03/2024 14:07.
     */
    val dateFormatter: DateTimeFormatter =
        DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()

    /**
     * Starts false; the first init block turns it on, and each PagingData emitted by pagedFiles
     * turns it off again.
     */
    val isRefreshing = MutableStateFlow(false)

    /**
     * Worked out once at construction and sent again on every onStart, so a search started in
     * between shows in the title.
     */
    val title = MutableStateFlow(getTitle())

    // paging
    private val filesEvents = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * -1 means the count is not known yet, which refreshFiles sets; a count of 0 means the list is
     * empty.
     */
    val rowCount = MutableStateFlow(savedStateHandle.get<Int>("FilesViewModel.TOTAL_ROW_COUNT") ?: -1)
    /**
     * combine waits until both inputs have emitted, so the Unit sent in init is what lets
     * emptyFilesFlow produce its first value.
     */
    private val rowCountEvents = MutableSharedFlow<Any>(replay = 1)

    /**
     * A list type saved earlier takes priority over the one passed in the navigation arguments.
     */
    val listType = MutableStateFlow(savedStateHandle.get<ListType>("FilesViewModel.LIST_TYPE") ?: args.listType)
    /**
     * The second init block waits and scrolls only when this is 0 or more.
     */
    val initialIndex = MutableStateFlow(savedStateHandle.get<Int>("FilesViewModel.INITIAL_INDEX") ?: args.initialIndex)
    val sortDirection = MutableStateFlow<EntityFileSortDirection>(
        savedStateHandle.get<EntityFileSortDirection>("FilesViewModel.SORT_DIRECTION")
            ?: EntityFileSortDirection.FileNameAscending
    )
    /**
     * Built from the state at construction time; collectFileTypeAdapter runs in init for later
     * updates.
     */
    val fileTypeAdapter = MutableStateFlow(resolveFileTypeAdapter())
    /**
     * Sends a fresh pair whenever either the list type or the adapter changes.
     */
    val listTypeAndAdapter =
        listType.combine(fileTypeAdapter) { listType, fileTypeAdapter -> listType to fileTypeAdapter }

    /**
     * True only when the count is exactly 0 and files are shown. For example, -1 while loading
     * gives false, and 0 on the root-folder list also gives false.
     */
    val emptyFilesFlow =
        rowCountEvents.combine(rowCount) { _, rowCount -> rowCount == 0 }
            .map { isEmpty -> isEmpty && fileTypeAdapter.value == FileTypeAdapter.Files }

    /**
     * Only true values restart paging. flatMapLatest cancels the previous paging stream when a new
     * refresh comes in, and cachedIn shares one cached stream among collectors for the life of
     * viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagedFiles = filesEvents
        .filter { it }
        .flatMapLatest {
            // Every item on every page goes through filesMapCoroutine before it reaches the list.
            filesCoroutine().map { page -> page.map { filesMapCoroutine(it) } }
        }
        .map { pagingData -> pagingData.also { changeRefreshStatus(false) } }
        .cachedIn(viewModelScope)

    val showSearchField = savedStateHandle.getLiveData(
        "FilesViewModel.SHOW_SEARCH_FIELD",
        false,
    ).asFlow().distinctUntilChanged()

    /**
     * A new collector of officeEvents gets the last app name again because of replay = 1, so
     * dialogFlow may rebuild that message on resubscription.
     */
    val dialogEvents = MutableSharedFlow<Any>(replay = 1)
    val officeEvents = MutableSharedFlow<String>(replay = 1)

    private val errorDialogChannel = Channel<Any>(Channel.BUFFERED)
    val errorDialogFlow = errorDialogChannel.receiveAsFlow()

    private val officeInstallChannel = Channel<Any>(Channel.BUFFERED)
    val officeInstallFlow = officeInstallChannel.receiveAsFlow()

    private val createDocumentChannel = Channel<Any>(Channel.BUFFERED)
    val createDocumentFlow = createDocumentChannel.receiveAsFlow()

    /**
     * fileOpenWith casts each item to String, so anything sent here must be a String.
     */
    val openFileChannel = Channel<Any>(Channel.BUFFERED)
    val openFileFlow = openFileChannel.receiveAsFlow()

    private val shareChannel = Channel<Any>(Channel.BUFFERED)
    val shareFlow = shareChannel.receiveAsFlow()

    /** The folder shown: the parent folder, else the parent root folder; null on the root list. */
    @get:JvmName("currentFolderId")
    val currentFolderId: String? get() = getCurrentFolderId()

    /** Errors of the paged source and the root-folder loads; each one is shown in a dialog. */
    val errors = MutableSharedFlow<ErrorCause?>(extraBufferCapacity = 1)
    /**
     * The same flow as errors under a second name.
     */
    val searchTriggers get() = errors

    val _globalProgress get() = globalProgress

    /** The Office apps installed on the device. */
    val packageHelper get() = PackageHelper(appServices.context!!)

    /** A true starts the paged listing (kind 0 of FilesViewModelCollector, the Files adapter). */
    val isLoading get() = filesEvents
    /**
     * The latest root-folder list is replayed to every new collector.
     */
    val rootFolders = MutableSharedFlow<List<ViewRootFolderDTO>>(replay = 1)
    /** The empty-folder text while the folder is empty, else null. */
    val emptyFlow get() = emptyFilesFlow.map { isEmpty ->
        if (isEmpty) stringLocalizator.getString(R.string.empty_folder) else null
    }
    /**
     * With no replay, a value emitted while nobody is collecting is dropped. That is why the
     * second init block waits for a subscriber before scrolling.
     */
    val scrollToIndex = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val scrollToTopEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    /**
     * Holds the latest configuration and replays it to any new collector.
     */
    val policy = MutableSharedFlow<ConfigurationData>(replay = 1)
    /** "N hits" while a search is shown and its count is known, else null. */
    val searchHitCount get() = rowCount.map { count ->
        if (count >= 0 && !savedState.get<String>("FilesViewModel.SEARCH_CRITERIA").isNullOrEmpty()) {
            // The search text is read from saved state on each count change and not watched by
            // itself, so only a new count updates this text.
            stringLocalizator.getString(R.string.search_hits, count)
        } else {
            null
        }
    }
    val hitCount get() = searchHitCount

    /** Navigation the parent screen performs (the actions that leave the files graph). */
    val actionChannel = Channel<NavDirections>(Channel.BUFFERED)
    /**
     * Buffered, so a sender does not suspend while the parent screen is not collecting yet.
     */
    val parentNavigationFlow = actionChannel.receiveAsFlow()

    /** Web addresses to open with ACTION_VIEW: Play Store pages of the Office apps, Office document URLs. */
    val openStoreChannel = Channel<String>(Channel.BUFFERED)
    val viewUri = openStoreChannel.receiveAsFlow()

    /** Short texts shown as a toast. */
    val messageChannel = Channel<String>(Channel.BUFFERED)
    val toastMessage = messageChannel.receiveAsFlow()

    /** Public links to hand to the share sheet: (chooser title, link text). */
    val shareResultChannel = Channel<Pair<CharSequence, CharSequence?>>(Channel.BUFFERED)
    /**
     * The first item of the pair is the localized title that names the file, and the second is the
     * link itself, which may be null.
     */
    val shareUrl = shareResultChannel.receiveAsFlow()

    /** The URI of a downloaded file to offer to the apps that open its type (sent to openFileChannel). */
    val fileOpenWith get() = openFileFlow.map { it as String }

    /** A downloaded file path to copy to a place the user picks. */
    val saveFileChannel = Channel<String>(Channel.BUFFERED)
    val fileSaveTo = saveFileChannel.receiveAsFlow()


    /**
     * Starts the collectors that keep saved state, errors and the empty-list check in step with
     * the flows above.
     */
    init {
        Logger.e("init $this")

        viewModelScope.launch {
            collectFileTypeAdapter()
        }

        viewModelScope.launch(dispatchers.main) {
            // Writes every count back so a recreated process starts from the last known total
            // rather than -1.
            rowCount.collect { savedStateHandle["FilesViewModel.TOTAL_ROW_COUNT"] = it }
        }

        viewModelScope.launch {
            // Null entries are skipped, and each non-null cause goes to showError.
            errors.collect { it?.let(::showError) }
        }

        viewModelScope.launch(dispatchers.main) {
            // Runs once to seed the combine in emptyFilesFlow.
            rowCountEvents.emit(Unit)
        }

        // The screen starts in the refreshing state until pagedFiles emits.
        changeRefreshStatus(true)
    }

    /**
     * Turns a failure into an error dialog, or does nothing when ErrorMessages gives no text for
     * it.
     */
    fun showError(failure: ErrorCause) {
        val message = ErrorMessages.getMessage(failure, stringLocalizator)

        // A null or empty message opens no dialog at all.
        if (message.isNullOrEmpty()) return

        val errorDialogDirections = AppDirections.showMessageDialog(
            title = stringLocalizator.getString(R.string.global_error_qr2),
            message = message,
            resultKey = null,
        )

        // send may suspend, so it runs in a coroutine and the caller does not wait.
        viewModelScope.launch {
            errorDialogChannel.send(errorDialogDirections)
        }
    }

    fun showErrorDialog(@StringRes resId: Int) {
        viewModelScope.launch {
            val errorDialogDirections = AppDirections.showMessageDialog(
                title = stringLocalizator.getString(R.string.global_error_qr2),
                message = stringLocalizator.getString(resId),
            )

            errorDialogChannel.send(errorDialogDirections)
        }
    }

    /**
     * The result key joins the key, the current folder id and the args postfix. For example,
     * folder "42" with postfix "A" gives "FilesViewModel.INSTALL_WORD_KEY42A", and on the root
     * list the id part becomes "null".
     */
    fun showOfficeInstallDialog(@StringRes resId: Int, officeKey: String) {
        Logger.e("showOfficeInstallDialog")
        val app = stringLocalizator.getString(resId)

        val directions = AppDirections.showMessageDialog(
            title = stringLocalizator.getString(R.string.global_install_program_qr1, app),
            message = stringLocalizator.getString(
                R.string.global_app_not_detected_install_qr1,
                app
            ),
            negativeButton = stringLocalizator.getString(android.R.string.cancel),
            positiveButton = stringLocalizator.getString(android.R.string.ok),
            resultKey = officeKey + getCurrentFolderId() +
                    args.resultKeyPostfix,
        )

        viewModelScope.launch {
            officeInstallChannel.send(directions)
        }
    }

    /**
     * The choice is saved before it is emitted. Only the files list reloads, while on the
     * root-folder list the new sort is just stored for later.
     */
    fun changeSortDirection(sortDirection: EntityFileSortDirection) {
        savedState["FilesViewModel.SORT_DIRECTION"] = sortDirection
        viewModelScope.launch {
            this@FilesViewModel.sortDirection.emit(sortDirection)
        }

        if (fileTypeAdapter.value == FileTypeAdapter.Files) {
            viewModelScope.launch {
                // The old source is dropped, and refreshFiles then starts a new paging stream that
                // reads the new sort.
                fileDataSource?.invalidate()
            }
            refreshFiles()
        }
    }

    /**
     * Picks an action from the category of the file name. Documents, spreadsheets and
     * presentations each check their app's install state: Unsupported shows "could not open",
     * Installed opens the document URL, and NotInstalled offers an install. Any other category
     * does nothing here.
     */
    fun openFile(file: EntityFile) {
        when {
            getFileCategory(file.name) == FileCategory.DOCUMENT -> {
                when (packageHelper.getPackageState("com.microsoft.office.word")) {
                    PackageState.Unsupported -> couldNotOpenAppWithName(
                        stringLocalizator.getString(R.string.global_ms_word_qr1)
                    )
                    PackageState.Installed -> openOfficeFile(file)
                    PackageState.NotInstalled -> showOfficeInstallDialog(
                        resId = R.string.global_ms_word_qr1,
                        officeKey = "FilesViewModel.INSTALL_WORD_KEY",
                    )
                }
            }
            getFileCategory(file.name) == FileCategory.SPREADSHEET -> {
                when (packageHelper.getPackageState("com.microsoft.office.excel")) {
                    PackageState.Unsupported -> couldNotOpenAppWithName(
                        stringLocalizator.getString(R.string.global_ms_excel_qr1)
                    )
                    PackageState.Installed -> openOfficeFile(file)
                    PackageState.NotInstalled -> showOfficeInstallDialog(
                        resId = R.string.global_ms_excel_qr1,
                        officeKey = "FilesViewModel.INSTALL_EXCEL_KEY",
                    )
                }
            }
            getFileCategory(file.name) == FileCategory.POWERPOINT -> {
                when (packageHelper.getPackageState("com.microsoft.office.powerpoint")) {
                    PackageState.Unsupported -> couldNotOpenAppWithName(
                        stringLocalizator.getString(R.string.global_ms_power_point_qr1)
                    )
                    PackageState.Installed -> openOfficeFile(file)
                    PackageState.NotInstalled -> showOfficeInstallDialog(
                        resId = R.string.global_ms_power_point_qr1,
                        officeKey = "FilesViewModel.INSTALL_POWERPOINT_KEY",
                    )
                }
            }
        }
    }

    /**
     * Saved before it is emitted, so the choice survives process death.
     */
    fun changeListType(listType: ListType) {
        Logger.e("changeListType $listType")
        savedState["FilesViewModel.LIST_TYPE"] = listType
        viewModelScope.launch {
            this@FilesViewModel.listType.emit(listType)
        }
    }

    /**
     * Emitting to a MutableStateFlow never suspends, but because it runs in launch the new value
     * shows up after the caller returns.
     */
    fun changeRefreshStatus(status: Boolean) {
        viewModelScope.launch {
            isRefreshing.emit(status)
        }
    }

    /**
     * The name goes to officeEvents, and dialogFlow turns it into a "could not open" message
     * dialog.
     */
    fun couldNotOpenAppWithName(name: String) {
        viewModelScope.launch {
            officeEvents.emit(name)
        }
    }

    /**
     * Pre-fills the name with the app's label. A key it does not recognise gives an empty default
     * name.
     */
    fun createDocument(@StringRes titleResId: Int, officeKey: String) {
        val app = when (officeKey) {
            "FilesViewModel.CREATE_WORD_KEY" -> stringLocalizator.getString(R.string.global_word_qr1)
            "FilesViewModel.CREATE_EXCEL_KEY" -> stringLocalizator.getString(R.string.global_excel_qr1)
            "FilesViewModel.CREATE_POWERPOINT_KEY" -> stringLocalizator.getString(R.string.global_powerpoint_qr1)
            else -> ""
        }
        // param carries the key so that the result handler can tell which document type to create.
        val directions = AppDirections.showInputDialog(
            title = stringLocalizator.getString(titleResId),
            positiveButton = stringLocalizator.getString(R.string.global_create_qr1),
            negativeButton = stringLocalizator.getString(android.R.string.cancel),
            resultKey = officeKey + getCurrentFolderId() + args.resultKeyPostfix,
            hint = stringLocalizator.getString(R.string.global_enter_the_name_qr1),
            defaultValue = app,
            param = officeKey,
            setSelectionBeforeExtension = false,
        )

        viewModelScope.launch {
            createDocumentChannel.send(directions)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        viewModelScope.launch {
            title.emit(getTitle())
        }
        // A screen opened on an item returns to the row it was scrolled to.
        viewModelScope.launch { onStartBody() }
    }

    /**
     * Looks up the file's position with the list's current sort direction and the default type
     * filter, and kind 2 of the collector handles the result.
     */
    fun getIndexAndScrollToFile(fileId: String, folderId: String) {
        viewModelScope.launch {
            filesInteractor.getIndex(null, folderId, fileId, sortDirection.value, filters.FileTypeFilter.DEFAULT, false).collect(FilesViewModelCollector(this@FilesViewModel, 2))
        }
    }

    /**
     * The parent folder takes priority over the root folder, and both being absent means the root
     * list is shown.
     */
    fun getCurrentFolderId(): String? {
        return args.parentFolder?.id ?: getParentRootFolder()?.id
    }

    /**
     * A root folder stored in saved state takes priority over the navigation argument.
     */
    fun getParentRootFolder(): EntityRootFolder? {
        return savedState["FilesViewModel.PARENT_ROOT_FOLDER"] ?: args.parentRootFolder
    }

    /**
     * The base title is the folder name, else the root folder name, else the app name. A search
     * wraps it: for criteria "tax" in folder "Reports", global_search_result_qr1 is formatted with
     * ("tax", "Reports").
     */
    fun getTitle(): String {
        val title = args.parentFolder?.name ?: if (getParentRootFolder() == null) {
            stringLocalizator.getString(R.string.global_elrovel_qr1)
        } else {
            getParentRootFolder()!!.name
        }

        return when {
            savedState.get<String>("FilesViewModel.SEARCH_CRITERIA").isNullOrEmpty().not() -> stringLocalizator.getString(
                R.string.global_search_result_qr1,
                savedState.get<String>("FilesViewModel.SEARCH_CRITERIA"),
                title,
            )
            else -> title
        }
    }

    /**
     * Files are shown inside a folder, inside a root folder, or during any non-empty search; only
     * the top level with no search lists root folders.
     */
    fun resolveFileTypeAdapter(): FileTypeAdapter {
        return when {
            args.parentFolder != null || getParentRootFolder() != null || savedState.get<CharSequence>(
                "FilesViewModel.SEARCH_CRITERIA"
            ).isNullOrEmpty().not() -> FileTypeAdapter.Files
            else -> FileTypeAdapter.RootFolders
        }
    }

    fun needResetListToTop(value: Boolean) {
        viewModelScope.launch {
            listTypeEvents.emit(value)
        }
    }

    /**
     * The global progress indicator is turned on first, and collector kind 10 handles the URL
     * result.
     */
    fun openOfficeFile(file: EntityFile) {
        viewModelScope.launch {
            globalProgress.emit(true)
            filesInteractor.getFileOfficeUrl(file.id).collect(FilesViewModelCollector(this@FilesViewModel, 10))
        }
    }

    /**
     * Shows the refresh indicator when asked, sends the reset-to-top flag, and then reloads either
     * the root folders or the files, depending on what is shown now.
     */
    fun refresh(needResetListToTop: Boolean = true, showPageLoader: Boolean = true) {
        Logger.e("refresh")
        changeRefreshStatus(showPageLoader)
        this.needResetListToTop(needResetListToTop)

        if (resolveFileTypeAdapter() == FileTypeAdapter.RootFolders) {
            syncRootFolders()
        } else {
            refreshFiles()
        }
    }

    /**
     * Runs on the computation dispatcher, and collector kind 11 receives the sync results.
     */
    private fun syncRootFolders() {
        viewModelScope.launch(dispatchers.computation) {
            rootFoldersInteractor.syncRootFolders().collect(FilesViewModelCollector(this@FilesViewModel, 11))
        }
    }

    /**
     * Sending true restarts pagedFiles. The count goes back to unknown (-1) so no stale hit count
     * or empty state shows, and the saved scroll position goes back to the top.
     */
    fun refreshFiles() {
        viewModelScope.launch {
            filesEvents.emit(true)
            rowCount.emit(-1)
            savedState["FilesViewModel.SCROLL_POSITION"] = 0
        }
    }

    /**
     * The list reloads without jumping to the top before the link goes out to the share sheet.
     */
    fun shareResult(fileShare: EntityFileShare) {
        // the share URL grants access to the file, so it is kept out of the log
        Logger.log("shareResult fileShare")
        refresh(needResetListToTop = false)
        viewModelScope.launch {
            shareResultChannel.send(stringLocalizator.getString(R.string.shared, fileShare.file.name) to fileShare.url)
        }
    }

    /**
     * The unchecked cast assumes that DeferredValueProvider kind 3 returns a PagingSource of
     * EntityFile keyed by Int.
     */
    fun getPagingSource(): PagingSource<Int, EntityFile> =
        @Suppress("UNCHECKED_CAST")
        (DeferredValueProvider(3, this).invoke() as PagingSource<Int, EntityFile>)

    suspend fun initRootFoldersJob() = RootFoldersLoader(this).invoke(viewModelScope)

    fun refreshDefault(needResetListToTop: Boolean = true) = refresh(needResetListToTop)

    fun wantsToCreateDocument(@StringRes titleResId: Int, officeKey: String) = createDocument(titleResId, officeKey)

    /**
     * The input dialog starts with an empty name and no param; its result key uses the same
     * folder-and-postfix scheme as the Office dialogs.
     */
    fun wantsToCreateFolder() {
        val directions = AppDirections.showInputDialog(
            title = stringLocalizator.getString(R.string.global_create_qr1),
            positiveButton = stringLocalizator.getString(R.string.global_create_qr1),
            negativeButton = stringLocalizator.getString(android.R.string.cancel),
            resultKey = "FilesViewModel.CREATE_FOLDER_KEY" + getCurrentFolderId() + args.resultKeyPostfix,
            hint = stringLocalizator.getString(R.string.global_enter_the_name_qr1),
            defaultValue = "",
            param = null,
            setSelectionBeforeExtension = false,
        )
        // CreateFolderAction takes the built directions and runs in a coroutine, so the caller
        // does not wait.
        viewModelScope.launch { CreateFolderAction(this@FilesViewModel, directions).run() }
    }

    fun wantsToUploadFile() {
        viewModelScope.launch { WantsToUploadFile(this@FilesViewModel)() }
    }

    fun wantsToUploadMedia() {
        viewModelScope.launch { WantsToUploadMedia(this@FilesViewModel)() }
    }

    fun wantsToTakePhoto() {
        viewModelScope.launch { WantsToTakePhoto(this@FilesViewModel)() }
    }

    fun wantsToScanDocument() {
        viewModelScope.launch { WantsToScanDocument(this@FilesViewModel)() }
    }

    suspend fun openRootFolder(folder: EntityRootFolder) = WantsToOpenRootFolder(this, folder)()

    /**
     * Only an empty query while a saved search exists has an effect here.
     */
    fun searchTextChanged(query: String) {
        // Clearing the field drops the search; SearchAfterDelay runs the search itself.
        if (query.isEmpty() && !savedState.get<String>("FilesViewModel.SEARCH_CRITERIA").isNullOrEmpty()) {
            closeSearch()
        }
    }

    /**
     * Suspends only when the buffer of messageChannel is full.
     */
    suspend fun notifyLinkCopied() {
        messageChannel.send(stringLocalizator.getString(R.string.files_privatelink_toast))
    }

    fun onBackPressed() {
        viewModelScope.launch { back() }
    }

    suspend fun handleConfirmationRemove(fileId: String) = ConfirmationRemoveSetup(this, fileId).invoke(viewModelScope)

    /** Confirmed removal: looks the file's share up (kind 3), then [doRemovePublicLink] deletes it (kind 1). */
    suspend fun handleConfirmRemovePublicLink(fileId: String) {
        // The progress indicator is turned on before the lookup, so it covers the whole removal.
        globalProgress.emit(true)
        removePublicLinkCoroutine(fileId)
    }

    suspend fun doRemovePublicLink(shareId: String) = confirmRemovePublicLinkCoroutine(shareId)

    /** Opens an Office document URL; the Office app installed for it takes the VIEW intent. */
    val officeDocumentOpener get() = OfficeDocumentOpener(this)

    suspend fun handleInstallWordResult() = OpenWordStore(this).invoke(viewModelScope)

    suspend fun handleInstallExcelResult() = OpenExcelStore(this).invoke(viewModelScope)

    suspend fun handleInstallPowerPointResult() = OpenPowerPointStore(this).invoke(viewModelScope)

    suspend fun createOfficeFile(name: String, type: EntityOfficeType) = createOfficeFileCoroutine(name, type)

    suspend fun onRemoveFavorite(file: EntityFile) = onRemoveFavoriteBody(file)

    suspend fun onSaveCopy(file: EntityFile) = onSaveCopyBody(file)

    suspend fun onSharePublicLink(file: EntityFile) = onSharePublicLinkBody(file)

    suspend fun onRemovePublicLink(file: EntityFile) = onRemovePublicLinkBody(file)

    suspend fun openFolder(file: EntityFile) = OpenFileAction(this, file).run()

    /** Images open in the slider. */
    suspend fun openImage(file: EntityFile) = OpenFileSearchAction(this, file).run()

    /** Videos open in the player. */
    suspend fun openPdf(file: EntityFile) = OpenFilePreviewAction(this, file).run()

    /** Office documents open in the Office app; anything else is downloaded and offered to the apps that open it. */
    suspend fun downloadAndOpen(file: EntityFile) {
        // The three Office categories go through openFile and its install check; every other file
        // goes to OpenFileFallbackAction.
        when (getFileCategory(file.name)) {
            FileCategory.DOCUMENT, FileCategory.SPREADSHEET, FileCategory.POWERPOINT -> openFile(file)
            else -> OpenFileFallbackAction(this, file).run()
        }
    }

    /** The saved search text, for the search field. */
    val searchFilter get() = searchCriteria

    /** Where onStart scrolls back to. */
    val scrollPositionFlow get() = scrollToIndex

    val back get() = postBackFlow

    val flow get() = pagedFiles

    fun observeEnableSearchView() = showSearchField

    fun doSearch() {
        viewModelScope.launch { doSearchCoroutine() }
    }

    fun resolveTitle() = getTitle()

    /** Opens a dialog built with AppDirections or Dialogs. */
    suspend fun showDialog(dialog: NavDirections) = postNavigation(dialog)

    fun showErrorDialog(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        viewModelScope.launch {
            errorDialogChannel.send(
                AppDirections.showMessageDialog(
                    title = stringLocalizator.getString(titleResId),
                    message = stringLocalizator.getString(messageResId),
                )
            )
        }
    }

    /** The index the list scrolls to once its pages hold it. */
    val indexEvents get() = scrollToIndex

    /**
     * Runs after the first init block and after every property initializer above it.
     */
    init {
        // The configuration decides the row menu (share, public link) and the add-menu items.
        viewModelScope.launch { collectConfigurationFlow() }
        // A screen opened on an item (favorites' Open location) scrolls to it once the list listens.
        if (initialIndex.value >= 0) viewModelScope.launch {
            // Suspends until at least one collector listens, because scrollToIndex has no replay
            // and would drop an index emitted earlier.
            scrollToIndex.subscriptionCount.first { it > 0 }
            // Reads the saved state here so that a saved initial index is used in place of the
            // navigation argument.
            collectInitialIndex(savedState)
        }
    }

    /** No download location could be had for the file, so it cannot be opened. */
    fun openPermissionDialog() = showErrorDialog(R.string.errorOpenFileGeneric)

    /**
     * The dialogs the view model opens besides postNavigation: errors, Office install offers, the
     * new-document name input and "could not open <app>".
     */
    val dialogFlow: Flow<NavDirections>
        get() = merge(
            errorDialogFlow,
            officeInstallFlow,
            createDocumentFlow,
            officeEvents.map { app ->
                AppDirections.showMessageDialog(
                    message = stringLocalizator.getString(R.string.common_could_not_open_app_with_name, app)
                )
            },
        ).map { it as NavDirections }
}
