/*
 * Runs the media backup engine: it scans the device's media into a local backup table, copies
 * pending items into a cache folder, asks the server which ones already exist and uploads the rest
 * into a per-device backup folder. Settings, network status, login state and auth errors all feed
 * the shared flags `backupIsAllowed`, `backupStateFlow` and the channel-state flows. Those flows
 * decide when `doSync` starts a scanning job and when `doBackup()` starts a backup job. Both jobs
 * are children of `backupScope`, so `initBackupScope` cancelling that scope stops them together.
 * Progress and results go back out through `backupStateFlow`, `backupProgress` and the optional
 * `syncResult`.
 */
package com.elrovel.features.backup.data

import android.accounts.Account
import android.accounts.AccountManager
import android.content.SyncResult
import com.elrovel.features.backup.data.local.db.LocalBackupDBSource
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import com.elrovel.features.backup.domain.entity.EntityBackupProgress
import com.elrovel.features.backup.domain.entity.EntityUploadStatus
import com.elrovel.features.files.data.FilesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import com.elrovel.common.domain.entity.GenericError
import results.EmptyFileSelection
import results.ResultFailure
import results.ResultSuccess

import accountsync.SyncAdapterCanceller
import app.links.data.BackupRepository as BackupRepositoryContract
import backup.notification.BackupNotificationManager
import backupdata.BackupStateData
import backupstate.BackupStateCancelled
import com.elrovel.common.data.file.ExtractFileRepository
import com.elrovel.common.data.file.RemoveFileRepository
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource
import com.elrovel.features.backup.data.local.store.LocalBackupStore
import com.elrovel.features.backup.data.remote.BackupRemoteSource
import backupstate.BackupState as EntityBackupState
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.more.settings.media_backup_settings.data.MediaBackupSettingsRepository
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.utils.NetworkStatusProvider
import delegates.ValueDelegate
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit
import android.net.Uri
import backupstate.BackupStateDone
import backupstate.BackupStateUploading
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import policy.NetworkPolicy
import policy.NetworkPolicyCellular
import policy.NetworkPolicyDisabled
import policy.UiStateLoading
import state.UiState
/**
 * Every dependency comes in through the constructor; the injected `scope` runs the long-lived
 * watchers in the init blocks, while the backup work itself runs in `backupScope`.
 */
class BackupRepository(
    val localMediaSource: LocalMediaStoreSource,
    val localBackupStore: LocalBackupStore,
    val localBackupDBSource: LocalBackupDBSource,
    private val fileRepository: FilesRepository,
    private val configurationRepository: ConfigurationRepository,
    val mediaBackupSettingsRepository: MediaBackupSettingsRepository,
    private val fileStore: com.elrovel.common.data.file.ExtractFileRepository,
    val fileHelper: com.elrovel.common.data.file.RemoveFileRepository,
    networkStatusProvider: NetworkStatusProvider,
    private val backupRemoteSource: BackupRemoteSource,
    val syncAdapterHelper: accountsync.SyncAdapterCanceller,
    private val dispatchers: AppCoroutineDispatchers,
    scope: CoroutineScope,
    private val logoutFlow: Flow<Boolean>,
    private val authErrorFlow: SharedFlow<*>,
    val backupStateFlow: MutableSharedFlow<EntityBackupState>,
    private val authRepository: AuthRepository,
    val workManagerHelper: BackupNotificationManager,
) : BackupRepositoryContract {

    /**
     * This scope is separate from the injected scope and from `backupScope`, so cancelling
     * `backupScope` in `initBackupScope` does not stop the logout, auth-error and settings
     * watchers launched here; SupervisorJob keeps one failing watcher from cancelling the others.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Has no replay, so only collectors present at the moment of emission see a progress value; it
     * carries the file counters and the byte counters that `cancelBackupJob` resets to zero.
     */
    val backupProgress = MutableSharedFlow<EntityBackupProgress>()


    /**
     * Resolved on first use and then reused; item paths are built as
     * "<backupFolderPath>/<serverFileName>", and `uploadPending` splits this path at its last '/'
     * into a parent path and a folder name.
     */
    private val backupFolderPath by lazy {
        fileRepository.getDeviceRootPath()
    }



    /**
     * Checks items one at a time: flatMapConcat finishes an item's lookup and DB write before the
     * next item starts. Items without a serverId are looked up on the server by path. A found file
     * marks the item UPLOADED with the server's id, and a 404 marks it UPLOADING for
     * `uploadPending` to send. Any other result stops the whole pass.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun doBackup(items: List<EntityBackupItem>) {
        // The surrounding coroutineScope provides a context that this method can cancel itself,
        // which makes every later item take the empty-flow branch.
        coroutineScope {
            val scope = this
            items.asFlow()
                .flatMapConcat { item ->
                    if (!scope.coroutineContext.isActive) {
                        emptyFlow<EntityBackupItem>()
                    } else if (item.serverId == null) {
                        // Items without a server id are looked up on the server first;
                        // a 404 means the file still has to be uploaded
                        fileRepository.getFileInfo("$backupFolderPath/${item.serverFileName}")
                            .take(1)
                            .flatMapConcat { result ->
                                Timber.tag("backup")
                                Timber.d("serverFileName:${item.serverFileName} res: $result")
                                // Only a ResultFailure whose error is a GenericError with code 404
                                // counts as "not on the server yet". For example, a 404 for
                                // "<folder>/IMG_1.jpg" turns that item into status UPLOADING, and
                                // the second flatMapConcat stores that status.
                                if (result !is ResultSuccess) {
                                    if (result is ResultFailure) {
                                        val errorType = result.error
                                        if (errorType is GenericError && errorType.code == 404) {
                                            return@flatMapConcat flowOf(
                                                item.copy(status = EntityUploadStatus.UPLOADING)
                                            ).take(1)
                                        }
                                    }
                                    // Both branches act the same way: any non-404 failure, or any
                                    // other non-success result, cancels the backup job and this
                                    // scope, and the item yields nothing.
                                    if (result is ResultFailure && result.error !is EmptyFileSelection) {
                                        cancelBackupJob()
                                        if (scope.coroutineContext.isActive) {
                                            scope.coroutineContext.cancel()
                                        }
                                    } else {
                                        cancelBackupJob()
                                        if (scope.coroutineContext.isActive) {
                                            scope.coroutineContext.cancel()
                                        }
                                    }
                                    return@flatMapConcat emptyFlow<EntityBackupItem>()
                                }
                                // A successful lookup means the file is already on the server, so
                                // it counts as uploaded. With 5 items of which 2 are found here,
                                // the counter is at 2 before `uploadPending` starts sending the
                                // other 3.
                                uploadedFiles += 1
                                backupProgress.emit(
                                    EntityBackupProgress(uploadedFiles, totalFiles, uploadedBytes, totalBytes)
                                )
                                // This is only counted when the sync adapter has set `syncResult`;
                                // otherwise the statement does nothing.
                                syncResult?.let { it.stats.numUpdates++ }
                                // Assumes a successful result always carries data; the server's id
                                // is copied onto the item so that later passes skip the lookup.
                                val serverId = result.data!!.id
                                flowOf(
                                    item.copy(serverId = serverId, status = EntityUploadStatus.UPLOADED)
                                ).take(1)
                            }
                            .flatMapConcat { backupItem ->
                                localBackupDBSource.update(backupItem)
                                // The cached local copy is deleted only once the server is known
                                // to hold the file; UPLOADING items keep their copy for the upload
                                // step.
                                if (backupItem.status == EntityUploadStatus.UPLOADED) backupItem.localPath?.let { fileHelper.removeFile(it) }
                                flowOf(backupItem).take(1)
                            }
                    } else {
                        // Items that already have a serverId pass through unchanged, with no
                        // server call and no database write.
                        flowOf(item).take(1)
                    }
                }
                .collect()
        }
    }


    /**
     * SyncAdapter's sync result
     */
    var syncResult: SyncResult? = null

    /**
     *  State of the scanning job channel; a null value cancels the scanning job.
     */
    val scanningJobChannelState: MutableStateFlow<Any?> = MutableStateFlow(null)

    /**
     *  State of the backup job channel; a null value cancels the backup job.
     */
    val backupJobChannelState: MutableStateFlow<Any?> = MutableStateFlow(null)

    /**
     * Whether backup is currently allowed.
     */
    val backupIsAllowed = MutableStateFlow(false)

    /**
     *  A job object that keeps track of the scanning process
     */
    private var scanningJob: Job? by ValueDelegate(null)

    /**
     *  A job object that keeps track of the backup process
     */
    private var backupJob: Job? = null

    /**
     * Publishes changes of network status. ie when network connected/disconnected, etc
     */
    private val networkStatus = networkStatusProvider.networkStatus

    /**
     * last data published to the channel about backup process
     */
    var currentBackupState: EntityBackupState? by ValueDelegate(null)

    /**
     * Holds the settings state from the last Available backup state; a different non-null value
     * arriving later makes the backup-state collector cancel the running backup before restarting
     * it.
     */
    var currentBackupDataState: BackupStateData? by ValueDelegate(null)

    /**
     * keeps total bytes to be backedup
     */
    private var totalBytes: Long = 0L

    /**
     * keeps how many bytes we have backedup already
     */
    private var uploadedBytes: Long = 0L

    /**
     * Counts files confirmed on the server during the current run, either found by
     * `doBackup(items)` or uploaded by `uploadPending`; it is reset to 0 at the start of each run.
     */
    private var uploadedFiles: Int by ValueDelegate(0)

    /**
     * Set to the number of items that were successfully copied to the cache at the start of
     * `uploadPending`, and used as the denominator in progress and uploading states.
     */
    private var totalFiles: Int by ValueDelegate(0)

    /**
     * With replay of 1, a collector started by a later `initBackupScope` receives the most recent
     * media list again; the large extra buffer lets emitters go on without waiting for
     * `processMediaList` to finish.
     */
    private val mediaChannel = MutableSharedFlow<List<Media>>(
        replay = 1,
        extraBufferCapacity = 1000000,
    )

    private val syncTimeoutMillis = TimeUnit.SECONDS.toMillis(10)

    /**
     *  Scope used for doing the backup.
     */
    lateinit var backupScope: CoroutineScope

    /**
     * Each collector here stops backups when its source fires: a logout value, an auth error, or
     * the backup switch turning off. `catch` sits before `collect`, so it only handles upstream
     * exceptions, after which that watcher's flow completes.
     */
    init {
        repositoryScope.launch {
            logoutFlow
                .filter { it as Any? != false }
                .catch {
                    Timber.e("exception in logoutFlow", it)
                }
                .collect {
                    cancelBackupJob()
                }
        }
        repositoryScope.launch {
            authErrorFlow
                .filter { it as Any? != false }
                .catch {
                    Timber.e("exception in authErrorFlow", it)
                }
                .collect {
                    cancelBackupJob()
                }
        }
        repositoryScope.launch {
            mediaBackupSettingsRepository.observeBackupEnabled().collect { enabled ->
                if (!enabled) cancelBackupJob()
            }
        }
    }

    /**
     * This block and the next do their work only while `authRepository.active` is true.
     * collectLatest cancels the inner collection whenever the active flag changes, so switching to
     * inactive stops listening until it turns true again.
     */
    init {
        Timber.tag("backup")
        Timber.i("init")
        scope.launch(dispatchers.io) {
            authRepository.active.collectLatest { isActive ->

                if (isActive) {
                    authErrorFlow.collect {
                        Timber.tag("backup")
                        Timber.i("error in backupchannel:${it}")
                        // When still authenticated, the error only marks the session inactive.
                        // Otherwise the backup job is cancelled.
                        if (authRepository.authentication.first().isAuthenticated == true) {
                            authRepository.active.value = false
                        } else {
                            //cancel job
                            backupJob?.cancel("backuprepository logout")
                        }
                    }
                }
            }
        }
        scope.launch(dispatchers.io) {
            authRepository.active.collectLatest { isActive ->
                if (isActive) {
                    // Available enables backup and starts a scan without waiting for it. Paused
                    // and Disabled both block backup, clear the last published state and stop
                    // whichever jobs are still running.
                    backupStateFlow.collect { backupState ->
                        backupState.let { backupState ->
                            if (backupState is EntityBackupState.Available) {
                                Timber.tag("backup")
                                Timber.i("storeStatusFlow true")
                                backupIsAllowed.value = true
                                if (backupIsAllowed.value) {
                                    doSync(false)
                                }
                            }
                            if (backupState is EntityBackupState.Paused
                            ) {
                                Timber.tag("backup")
                                Timber.i("storeStatusFlow  false")
                                backupIsAllowed.value = false

                                currentBackupState = null
                                if (isBackupActive()) {
                                    cancelBackupJob()
                                }
                                if (scanningJob?.isActive == true) {
                                    cancelScanningJob()
                                }
                            }
                            if (backupState is EntityBackupState.Disabled) {
                                backupIsAllowed.value = false

                                currentBackupState = null
                                if (isBackupActive()) {
                                    cancelBackupJob()
                                }
                                if (scanningJob?.isActive == true) {
                                    cancelScanningJob()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only logs network changes; the network status also feeds the combined settings state in
        // the last init block.
        scope.launch(dispatchers.computation) {
            networkStatus.collect { status ->
                Timber.tag("backup")
                Timber.i("networkStatus changed: $status")
            }
        }
    }

    /**
     * Creates the backupScope used for doing the backup operations
     */
    private fun initBackupScope() {
        // Cancelling the old scope also cancels its scanning and backup jobs and its collectors,
        // because they were all launched inside it.
        if (::backupScope.isInitialized) {
            backupScope.cancel()
        }

        Timber.tag("backup")
        Timber.i("initBackupScope")

        // SupervisorJob keeps a failing child, such as a crashed backup job, from cancelling the
        // collectors that share this scope.
        backupScope = CoroutineScope(dispatchers.computation + SupervisorJob())
        backupScope.launch(dispatchers.computation) {

            // MutableStateFlow starts at null and replays its value, so each new scope calls
            // `cancelScanningJob` once at the start; that call does nothing when no scan is
            // active.
            scanningJobChannelState.collect { r ->
                if (r == null) {
                    Timber.tag("backup")
                    Timber.i("scanningJobChannelState null so cancelScanningJob")
                    cancelScanningJob()
                }
            }
        }
        backupScope.launch(dispatchers.computation) {
            backupJobChannelState.collect { r ->
                if (r == null) {
                    Timber.tag("backup")
                    Timber.i("backupJobChannelState null so canceljob")
                    cancelBackupJob()
                }
            }
        }
        backupScope.launch {
            backupStateFlow.collect { backupState ->
                Timber.tag("backup")
                Timber.i("BackupStore backupState collected:${backupState} from BackupRepository")
                backupState?.let { backupState ->

                    if (backupState is EntityBackupState.Failed || backupState is EntityBackupState.Paused || backupState is EntityBackupState.Disabled) {
                        Timber.tag("backup")
                        Timber.i("backupState in backupjoblisternerror onProgress:$backupState")
                        Timber.tag("backup")
                        Timber.i("delete all media and backuplistbyaccount from table")
                        localBackupDBSource.deleteAllMediaBackupListByAccountId()
                        Timber.tag("backup")
                        Timber.i("error onError: cancelscanjob")
                        cancelScanningJob()
                    }
                    if (backupState is EntityBackupState.Available) {
                        Timber.tag("backup")
                        Timber.i("BackupStore backupState collected backupState.data:${backupState.data}")
                        // A change of settings while a backup runs, for example cellular upload
                        // turned off, cancels that backup so `doBackup()` can start again with the
                        // new data; the first state seen (previous value null) never cancels.
                        if (currentBackupDataState != null && currentBackupDataState != backupState.data
                        ) {
                            Timber.tag("backup")
                            Timber.i("currentBackupState cancelbackupjob")
                            cancelBackupJob()
                        }
                        currentBackupDataState = backupState.data

                        doBackup()
                    }
                }
            }
        }
        backupScope.launch {
            backupIsAllowed.collect { isAllowed ->
                Timber.tag("backup")
                Timber.i("backupIsAllowed changed: $isAllowed")
            }
        }

        // Each list emitted on the media channel is merged into the backup table in order, one
        // list at a time.
        backupScope.launch(dispatchers.computation) {
            mediaChannel.collect { mediaList ->
                processMediaList(mediaList)
            }
        }
    }

    /**
     * Starts a backup only when no backup and no scan is running. It re-creates `backupScope` if
     * that scope was cancelled and gives up if the scope was never created. Then it launches
     * `uploadPending` as the tracked backup job.
     */
    suspend fun doBackup() {
        if (!isBackupActive() && scanningJob?.isActive != true) {
            Timber.tag("backup")
            Timber.i("doBackup start backup job backupIsAllowed:${backupIsAllowed.value} networkStatus: ${networkStatus.value} backupScope:isInitialized:${::backupScope.isInitialized} backupScope.isActive: ${backupScope.isActive}")
            if (::backupScope.isInitialized && !backupScope.isActive) {
                Timber.tag("backup")
                Timber.i("backupScope not active")

                initBackupScope()
            } else if (!::backupScope.isInitialized) {
                Timber.tag("backup")
                Timber.i("")

                return
            }
            if (backupIsAllowed.value) {
                // The free-space check runs only while backup is allowed; it reads the cache
                // directory's usableSpace in bytes, compares it with the threshold, and publishes
                // Cancelled instead of starting the job when there is too little space.
                fileStore.createCacheDir("backup")?.let {
                    val cacheDirTmp = File(it)
                    val cacheFreeSpace = cacheDirTmp.usableSpace
                    // Not enough free space in the cache dir to run a backup
                    if (cacheFreeSpace <= No_ENOUGH_SPACE_THRESHOLD) {
                        backupStateFlow.emit(BackupStateCancelled)
                        return
                    }
                }
            }
            // The settings state is read once before launch, so the log shows the data this job
            // started with even if `currentBackupDataState` changes during the run.
            val backupData = currentBackupDataState
            backupJob = backupScope.launch(dispatchers.computation) {
                Timber.tag("backup")
                Timber.i("backup job started with data:$backupData")
                uploadPending()
            }
        } else {
            Timber.tag("backup")
            Timber.i("doBackup not start backup job because backup is active or scan job is active ${isBackupActive()} scanJobIsActive:${scanningJob?.isActive == true}")
        }
    }

    /**
     * Decides per media item whether it needs a new backup record. No record means it is kept as
     * new. A record older than the media's edit time is replaced only if its backed-up file no
     * longer exists, otherwise it is dropped. An up-to-date record is dropped, and its row is
     * deleted if its file is missing. For example, a photo edited after its record was written and
     * whose backup file still exists yields null.
     */
    suspend fun processMediaList(mediaList: List<Media>) {

        Timber.tag("backup")
        Timber.i("processMediaList media size:${mediaList.size}")

        val updatedMediaList = mediaList.asFlow().map { media ->
            val mediaBackup =
                localBackupDBSource.getAllByMediaLocalIdentifier(media.localIdentifier)
            if (mediaBackup == null) {
                media
            } else if (mediaBackup.updateDate < media.edited
            ) {
                // Deletion errors are logged and ignored; the media is still returned, so a new
                // record can be inserted for it.
                if (!File(mediaBackup.filePath).exists()) {
                    try {
                        localBackupDBSource.deleteByLocalIdentifier(mediaBackup.localIdentifier)
                    } catch (e: Exception) {
                        Timber.tag("backup")
                        Timber.e("doSync ex for delete fil and inDB processMediaList:${e.message}")
                    }
                    media
                } else {
                    null
                }
            } else {
                try {
                    if (!File(mediaBackup.filePath).exists()) {
                        Timber.tag("backup")
                        Timber.i("delete from db and delete file ${media.localUri} because doesn't exist")
                        localBackupDBSource.deleteByLocalIdentifier(media.localIdentifier)
                    }
                } catch (e: Exception) {
                    Timber.tag("backup")
                    Timber.e("doSync ex for delete fil and inDB processMediaList2:${e.message}")
                }
                null
            }

        }.toList()

        Timber.tag("backup")
        Timber.i("updatedMediaList size: ${updatedMediaList.size}")

        // A scan that was cancelled during the mapping writes nothing, so a stopped scan leaves no
        // partial batch in the table.
        if (currentCoroutineContext().isActive) {
            localBackupDBSource.insertAll(updatedMediaList.filterNotNull())
        }
    }

    /**
     * Use this function for checking that backup job is running or not.
     * @return true if backup job is running.
     */
    fun isBackupActive(): Boolean {
        // A job that has completed or been cancelled counts as not running, even while the field
        // still points to it.
        return backupJob?.isActive == true
    }

    /**
     * Call this method when backup cancel is called. When it's called application stops the backupjob job immediately.
     */
    fun cancelBackupJob() {
        Timber.tag("backup")
        Timber.i("cancelBackupJob start backupJob:${backupJob?.isActive}")
        // The reference is cleared only when the job was still active; a finished job stays
        // referenced, which `isBackupActive` already treats as not running.
        if (backupJob?.isActive == true) {
            backupJob?.cancel("cancelBackupJob")
            backupJob = null
        }
        // The byte counters are reset on every call, even when no job was running.
        uploadedBytes = 0
        totalBytes = 0
        Timber.tag("backup")
        Timber.i("cancelBackupJob end")
    }

    fun cancelScanningJob() {
        Timber.tag("backup")
        Timber.i("cancelScanningJob")
        // Follows the same rule as `cancelBackupJob`: only an active scan is cancelled and
        // cleared.
        if (scanningJob?.isActive == true) {
            scanningJob?.cancel("cancelScanningJob")
            scanningJob = null
        }
    }

    /**
     * Starts a media-store scan unless backup is not allowed or a scan or backup is already
     * running. With waitToFinish set, it suspends until the scan ends and then until any backup
     * running at that moment ends, so a sync adapter can return only after the work is done.
     */
    suspend fun doSync(waitToFinish: Boolean) {

        Timber.tag("backup")
        Timber.i("try doSync backupIsActive: ${isBackupActive()} scanningJob:${scanningJob?.isActive} backupIsAllowed.value:${backupIsAllowed.value}")
        if (!backupIsAllowed.value) {
            return
        }

        if (isBackupActive()) {
            Timber.tag("backup")
            Timber.i("doSync is not started because sync/backup is active")

            return
        } else if (scanningJob?.isActive == true) {
            Timber.tag("backup")
            Timber.i("doSync is not started because sync/backup is active")

            return
        }
        Timber.tag("backup")
        Timber.i("doSync start sync job backupIsAllowed:${backupIsAllowed.value} networkStatus: ${networkStatus.value} backupScope:isInitialized:${::backupScope.isInitialized}")
        // Scope handling matches `doBackup()`: a cancelled scope is rebuilt, and an uninitialised
        // one makes the call return without scanning.
        if (::backupScope.isInitialized && !backupScope.isActive) {

            Timber.tag("backup")
            Timber.i("doSync backupScope not active")

            initBackupScope()
        } else if (!::backupScope.isInitialized) {
            Timber.tag("backup")
            Timber.i("return because backupscope is not initialized")

            return
        }
        scanningJob = backupScope.launch(dispatchers.computation) {
            Timber.tag("backup")
            Timber.i("doSync start sync scanning in the mediastore")
            BackupFlowCollector(this@BackupRepository, 2).emit("")
        }

        if (!waitToFinish) {
            return
        }

        Timber.tag("backup")
        Timber.i("wait scanningJob")

        scanningJob?.join()

        // Any exception thrown while joining the backup job is logged and not rethrown, so the
        // caller still returns normally.
        try {
            if (isBackupActive()) {
                backupJob?.join()
            }
        } catch (e: Exception) {
            Timber.tag("backup")
            Timber.e("ex in during of calling backupJob?.join()")
        }

    }

    companion object {
        /**
         * The value is a Float, while it is compared with a Long byte count from
         * `File.usableSpace`; Kotlin widens the Long for that comparison.
         */
        private const val No_ENOUGH_SPACE_THRESHOLD = 209715200f
    }
    /** The sync (doSync) job the sync adapter runs; cleared when the sync is cancelled. */
    var runningSync: Job? = null

    /** Where the sync adapter reports why a sync stopped: the backup state flow. */
    val backupStatus: MutableSharedFlow<EntityBackupState> get() = backupStateFlow

    /** The settings state handed in before the current one (null before the first). */
    fun getCurrentBackupDataState2(): BackupStateData? = currentBackupDataState

    /** Drops the periodic backup work and the periodic sync. */
    fun cancelScheduledWork() {
        workManagerHelper.cancelBackup()
        syncAdapterHelper.cancelSync()
    }

    /** Adds the signed-in user's sync account, which the periodic sync runs on, when there is none of its type yet. */
    suspend fun addSyncAccount() {
        // Uses the sync helper's context and account type, and returns early when there is no
        // authentication value.
        val accountManager = AccountManager.get(syncAdapterHelper.context)
        val user = authRepository.authentication.first() ?: return
        // Only one account of this type is ever added: the account is named by the user's id and
        // has no password and no extra data.
        if (accountManager.getAccountsByType(syncAdapterHelper.accountType).isEmpty())
            accountManager.addAccountExplicitly(Account(user.userInfo.userId, syncAdapterHelper.accountType), null, null)
    }

    /** Stops the running scan and backup. */
    fun cancelActiveWork() {
        cancelScanningJob()
        cancelBackupJob()
    }

    /**
     * Creates the backup scope and hands the engine the settings (switch, cellular) and the
     * network as one settings state each time one of them changes.
     */
    init {
        // Creates the first `backupScope` and then recomputes `backupIsAllowed` from each distinct
        // settings and network combination. With the switch on, Connected allows backup.
        // Disconnected allows it only when cellular upload is on. Loading never allows it. Each
        // combination is then passed on to `BackupFlowCollector`.
        initBackupScope()
        scope.launch(dispatchers.io) {
            combine(
                mediaBackupSettingsRepository.observeBackupEnabled(),
                mediaBackupSettingsRepository.uploadWhileOnCellular,
                networkStatus,
            ) { enabled, cellular, status ->
                BackupStateData(enabled, cellular, 0L, null, status.toNetworkPolicy())
            }.distinctUntilChanged().collect { data ->
                backupIsAllowed.value = data.isEnabled &&
                    (data.uiState == NetworkPolicyDisabled || data.allowCellular && data.uiState == NetworkPolicyCellular)
                BackupFlowCollector(this@BackupRepository, 4).emit(data)
            }
        }
    }

    /**
     * Uploads the stored items not uploaded yet into the device's backup folder: each gets its
     * server name and a local copy, the server is asked for it by path (404 = not there), and
     * those not there are uploaded and marked uploaded.
     */
    private suspend fun uploadPending() {
        // A null answer for video backup counts as enabled; only an explicit false limits the run
        // to images.
        val types = if (mediaBackupSettingsRepository.isVideoBackupEnabled().first() != false)
            arrayOf(EntityBackupItemType.Image, EntityBackupItemType.Video) else arrayOf(EntityBackupItemType.Image)
        // Without a cache directory, the method returns before loading or counting anything, so no
        // state is emitted.
        val cacheDir = fileStore.createCacheDir("backup") ?: return
        val items = localBackupDBSource.loadAllItemsWithState(EntityUploadStatus.NOT_UPLOADED, null, types).orEmpty()
            .mapNotNull { UpdatedMediaListFlow(it, this).invoke().first() }
            .mapNotNull { item ->
                val copy = File(cacheDir, item.serverFileName!!)
                try {
                    // Each pending item's content URI is copied into the cache under its server
                    // file name. An unreadable item has its partial copy deleted and is left out
                    // of the run, and it keeps status NOT_UPLOADED in the database.
                    localMediaSource.context.contentResolver.openInputStream(Uri.parse(item.contentUri))!!
                        .use { input -> copy.outputStream().use { input.copyTo(it) } }
                } catch (e: Exception) {
                    Timber.tag("backup")
                    Timber.e("media not readable: ${item.contentUri} ${e.message}")
                    copy.delete()
                    return@mapNotNull null
                }
                // The cache path is stored before any server call, so `doBackup(items)` and the
                // upload loop can delete the copy once the file is on the server.
                item.copy(localPath = copy.path).also { localBackupDBSource.update(it) }
            }
        totalFiles = items.size
        uploadedFiles = 0
        doBackup(items)
        // The folder is looked up after `doBackup(items)`, which has already marked the items
        // missing from the server as UPLOADING.
        var folder = fileRepository.getFileInfo(backupFolderPath).first()
        // The first run makes the device's folder inside the phone-backup root folder.
        if (folder is ResultFailure && (folder.error as? GenericError)?.code == 404) {
            // For example, a folder path "/Backup/Phone" makes this look up "/Backup" and create
            // "Phone" inside it. If the parent lookup does not succeed, the run stops without
            // emitting Done.
            val phoneBackup = fileRepository.getFileInfo(backupFolderPath.substringBeforeLast('/')).first() as? ResultSuccess ?: return
            folder = fileRepository.createFolder(phoneBackup.data!!.id, backupFolderPath.substringAfterLast('/')).first()
        }
        val parentId = (folder as? ResultSuccess ?: return).data!!.id
        // This loads all UPLOADING items of the chosen types, including ones left from earlier
        // runs. An item whose upload fails stays UPLOADING and keeps its cached copy, and it is
        // retried on the next run.
        localBackupDBSource.loadAllItemsWithState(EntityUploadStatus.UPLOADING, null, types).orEmpty().forEach { item ->
            val result = backupRemoteSource.uploadBackupItem(parentId, item).first()
            if (result is ResultSuccess) {
                localBackupDBSource.update(item.copy(status = EntityUploadStatus.UPLOADED))
                item.localPath?.let { fileHelper.removeFile(it) }
                uploadedFiles += 1
                // Progress continues from the lookup count: with 5 items, 2 of them already on the
                // server and 3 uploaded here, the states read 3/5, 4/5 and 5/5.
                backupStateFlow.emit(BackupStateUploading(uploadedFiles, totalFiles))
            }
        }
        // Done is emitted after the loop even when some uploads failed; it is skipped only by the
        // early returns above.
        backupStateFlow.emit(BackupStateDone)
    }
}

/** The network policy the backup settings state carries for a network state. */
private fun UiState.toNetworkPolicy(): NetworkPolicy = when (this) {
    // Each network state maps to one policy, and the checks on `backupIsAllowed` in the last init
    // block read those policies.
    UiState.Connected -> NetworkPolicyDisabled
    UiState.Disconnected -> NetworkPolicyCellular
    UiState.Loading -> UiStateLoading
}
