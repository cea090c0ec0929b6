/*
 * Keeps a media backup run in step with sign-in, backup state and cache space by starting and
 * cancelling coroutine jobs. Listeners started in init on the injected scope watch auth errors,
 * logout and backup state, and call doSync or cancel the scanning and backup jobs. doSync builds a
 * private backup scope (initBackupScope) whose collectors react to state changes by clearing the
 * backup list, checking cache space in doBackup and launching the backup job. Media lists emitted
 * into mediaChannel are filtered against the local backup table by processMediaList before
 * insertion. The jobs, counters and current data are shared mutable fields read and changed by all
 * these coroutines.
 */
package com.elrovel.features.backup.data

import accountsync.SyncAdapterCanceller
import android.content.SyncResult
import app.links.data.BackupRepository as BackupRepositoryContract
import backup.notification.BackupNotificationManager
import backupdata.BackupStateData
import backupstatus.BackupStateCancelled
import com.elrovel.common.data.file.ExtractFileRepository
import com.elrovel.common.data.file.RemoveFileRepository
import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.backup.data.local.db.LocalBackupDBSource
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource
import com.elrovel.features.backup.data.local.store.LocalBackupStore
import com.elrovel.features.backup.data.remote.BackupRemoteSource
import com.elrovel.features.backup.domain.entity.EntityBackupState
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.files.data.FilesRepository
import com.elrovel.features.more.settings.media_backup_settings.data.MediaBackupSettingsRepository
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.utils.NetworkStatusProvider
import delegates.ValueDelegate
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Implements the backup repository contract, and reaches storage, network, auth and notification
 * helpers only through its constructor parameters.
 */
class BackupRepository(
    private val localMediaSource: LocalMediaStoreSource,
    private val localBackupStore: LocalBackupStore,
    private val localBackupDBSource: LocalBackupDBSource,
    private val fileRepository: FilesRepository,
    private val configurationRepository: ConfigurationRepository,
    private val mediaBackupSettingsRepository: MediaBackupSettingsRepository,
    private val fileStore: com.elrovel.common.data.file.ExtractFileRepository,
    private val fileHelper: com.elrovel.common.data.file.RemoveFileRepository,
    networkStatusProvider: NetworkStatusProvider,
    private val backupRemoteSource: BackupRemoteSource,
    private val syncAdapterHelper: accountsync.SyncAdapterCanceller,
    private val dispatchers: AppCoroutineDispatchers,
    scope: CoroutineScope,
    private val logoutFlow: Flow<Unit>,
    private val authErrorFlow: SharedFlow<*>,
    private val backupStateFlow: MutableSharedFlow<EntityBackupState>,
    private val authRepository: AuthRepository,
    private val workManagerHelper: BackupNotificationManager,
) : BackupRepositoryContract {

    /**
     * SyncAdapter's sync result
     */
    private var syncResult: SyncResult? = null

    /**
     *  State of the scanning job channel; a null value cancels the scanning job.
     */
    private val scanningJobChannelState: MutableStateFlow<Unit?> = MutableStateFlow(null)

    /**
     *  State of the backup job channel; a null value cancels the backup job.
     */
    private val backupJobChannelState: MutableStateFlow<Unit?> = MutableStateFlow(null)

    /**
     * Whether backup is currently allowed.
     */
    private val backupIsAllowed = MutableStateFlow(false)

    /**
     *  A job object that keeps track of the scanning process
     */
    private var scanningJob: Job? by ValueDelegate(null)

    /**
     *  A job object that keeps track of the backup process
     */
    private var backupJob: Job? by ValueDelegate(null)

    /**
     * Publishes changes of network status. ie when network connected/disconnected, etc
     */
    private val networkStatus = networkStatusProvider.networkStatus

    /**
     * last data published to the channel about backup process
     */
    private var currentBackupState: EntityBackupState? by ValueDelegate(null)

    /**
     * Data of the last Available state handled in the backup scope; a different value in a later
     * Available state cancels the running backup job.
     */
    private var currentBackupDataState: BackupStateData? by ValueDelegate(null)

    /**
     * keeps total bytes to be backedup
     */
    private var totalBytes: Long by ValueDelegate(0L)

    /**
     * keeps how many bytes we have backedup already
     */
    private var uploadedBytes: Long by ValueDelegate(0L)

    private var uploadedFiles: Int by ValueDelegate(0)

    private var totalFiles: Int by ValueDelegate(0)

    /**
     * replay = 1 gives a newly started collector, such as one created by a rebuilt backup scope,
     * the last list again; the large extra buffer lets emitters keep going while processMediaList
     * is slow.
     */
    private val mediaChannel = MutableSharedFlow<List<Media>>(
        replay = 1,
        extraBufferCapacity = 1000000,
    )

    /**
     * Ten seconds converted to milliseconds, i.e. 10000.
     */
    private val syncTimeoutMillis = TimeUnit.SECONDS.toMillis(10)

    /**
     *  Scope used for doing the backup.
     */
    private lateinit var backupScope: CoroutineScope

    /**
     * Starts three long-lived collectors on the injected scope, so they live as long as that scope
     * and are not affected by rebuilding backupScope.
     */
    init {
        Timber.tag("backup")
        Timber.i("init")
        scope.launch(dispatchers.io) {
            // Plain collect: the inner authErrorFlow collection keeps this lambda suspended, so
            // later values of active are not handled while it runs.
            authRepository.active.collect { isActive ->

                if (isActive) {
                    authErrorFlow.collect {
                        Timber.tag("backup")
                        Timber.i("error in backupchannel:${it}")
                        // Comparing with true treats a null isAuthenticated as not authenticated,
                        // which leads to the logout branch.
                        if (authRepository.authentication.first().isAuthenticated == true) {
                            authRepository.active.value = false
                        } else {
                            //cancel job
                            logoutFlow.collect {
                                // Each logout emission cancels the current backup job; the
                                // scanning job is left running.
                                backupJob?.cancel("backuprepository logout")
                            }
                        }
                    }
                }
            }
        }
        scope.launch(dispatchers.io) {
            // collectLatest cancels the inner backupStateFlow collection whenever active changes,
            // so after a switch to false these state reactions stop.
            authRepository.active.collectLatest { isActive ->
                if (isActive) {
                    backupStateFlow.collect { backupState ->
                        backupState.let { backupState ->
                            if (backupState is EntityBackupState.Available) {
                                Timber.tag("backup")
                                Timber.i("storeStatusFlow true")
                                // Marks backup as allowed before doSync, because doSync returns at
                                // once while backupIsAllowed is false.
                                backupIsAllowed.value = true
                                if (backupIsAllowed.value) {
                                    doSync(false)
                                }
                            }
                            // Paused and Disabled get the same handling: forbid backup, forget the
                            // last published state and stop any running backup or scanning job.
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
        // Only logs network changes; the current network value is read separately in doSync and
        // doBackup log lines.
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
        // Cancelling the old scope stops its collectors and any jobs launched in it, so a rebuild
        // does not leave duplicate listeners behind.
        if (::backupScope.isInitialized) {
            backupScope.cancel()
        }

        Timber.tag("backup")
        Timber.i("initBackupScope")

        // With a SupervisorJob, a failing child coroutine does not cancel its sibling collectors
        // in this scope.
        backupScope = CoroutineScope(dispatchers.computation + SupervisorJob())
        backupScope.launch(dispatchers.computation) {

            // A StateFlow gives each new collector its current value, so with the initial null
            // this calls cancelScanningJob once as soon as the collector starts.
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
            // This collector runs alongside the one in init: it clears stored data and starts
            // doBackup, while the init one controls backupIsAllowed and doSync.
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
                        // Example: after an Available state with data A, an Available with data B
                        // cancels the running job first; the first Available, with the field still
                        // null, never cancels.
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

        backupScope.launch(dispatchers.computation) {
            mediaChannel.collect { mediaList ->
                processMediaList(mediaList)
            }
        }
    }

    /**
     * Starts a backup job only when neither a backup job nor a scanning job is running; otherwise
     * it just logs why.
     */
    private suspend fun doBackup() {
        if (!isBackupActive() && scanningJob?.isActive != true) {
            Timber.tag("backup")
            Timber.i("doBackup start backup job backupIsAllowed:${backupIsAllowed.value} networkStatus: ${networkStatus.value} backupScope:isInitialized:${::backupScope.isInitialized} backupScope.isActive: ${backupScope.isActive}")
            // A scope that exists but was cancelled is rebuilt, which also restarts its
            // collectors.
            if (::backupScope.isInitialized && !backupScope.isActive) {
                Timber.tag("backup")
                Timber.i("backupScope not active")

                initBackupScope()
            } else if (!::backupScope.isInitialized) {
                Timber.tag("backup")
                Timber.i("")

                return
            }
            // The free-space check runs only when backup is allowed; when it is not, the job is
            // still launched without the check.
            if (backupIsAllowed.value) {
                fileStore.createCacheDir("backup")?.let {
                    val cacheDirTmp = File(it)
                    // Example: 150,000,000 usable bytes is at or below the threshold, so
                    // BackupStateCancelled is emitted and no job is launched.
                    val cacheFreeSpace = cacheDirTmp.usableSpace
                    // Not enough free space in the cache dir to run a backup
                    if (cacheFreeSpace <= No_ENOUGH_SPACE_THRESHOLD) {
                        backupStateFlow.emit(BackupStateCancelled)
                        return
                    }
                }
            }
            // Reads the current data once, so the job logs the value it started with even if an
            // Available state changes the field later.
            val backupData = currentBackupDataState
            backupJob = backupScope.launch(dispatchers.computation) {
                Timber.tag("backup")
                Timber.i("backup job started with data:$backupData")
            }
        } else {
            Timber.tag("backup")
            Timber.i("doBackup not start backup job because backup is active or scan job is active ${isBackupActive()} scanJobIsActive:${scanningJob?.isActive == true}")
        }
    }

    /**
     * Filters a media-store list against the local backup table and inserts only the items that
     * still need backup.
     */
    private suspend fun processMediaList(mediaList: List<Media>) {

        Timber.tag("backup")
        Timber.i("processMediaList media size:${mediaList.size}")

        // Each item maps to itself when it must be (re)inserted and to null when it is skipped.
        // Example: stored updateDate 100, edited 200 and the stored file gone gives row deleted,
        // item kept; the same dates with the file present give the item skipped.
        val updatedMediaList = mediaList.asFlow().map { media ->
            val mediaBackup =
                localBackupDBSource.getAllByMediaLocalIdentifier(media.localIdentifier)
            if (mediaBackup == null) {
                media
            } else if (mediaBackup.updateDate < media.edited
            ) {
                // A newer edit is requeued only when the stored file is gone; if deleting the
                // stale row fails, the error is logged and the item is still kept.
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
                    // An item with no newer edit is never requeued; a missing stored file only
                    // removes its row, here looked up by the media's identifier.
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

        // Skips the insert when the collecting coroutine was cancelled while the list was being
        // processed, for example by a rebuild of backupScope.
        if (currentCoroutineContext().isActive) {
            localBackupDBSource.insertAll(updatedMediaList.filterNotNull())
        }
    }

    /**
     * Use this function for checking that backup job is running or not.
     * @return true if backup job is running.
     */
    fun isBackupActive(): Boolean {
        // A null job counts as not running.
        return backupJob?.isActive == true
    }

    /**
     * Call this method when backup cancel is called. When it's called application stops the backupjob job immediately.
     */
    fun cancelBackupJob() {
        Timber.tag("backup")
        Timber.i("cancelBackupJob start backupJob:${backupJob?.isActive}")
        // Only a running job is cancelled and cleared; a finished job object stays in the field.
        if (backupJob?.isActive == true) {
            backupJob?.cancel("cancelBackupJob")
            backupJob = null
        }
        // The byte counters are reset on every call, whether or not a job was running.
        uploadedBytes = 0
        totalBytes = 0
        Timber.tag("backup")
        Timber.i("cancelBackupJob end")
    }

    /**
     * Stops a running scanning job and clears the field; otherwise does nothing.
     */
    fun cancelScanningJob() {
        Timber.tag("backup")
        Timber.i("cancelScanningJob")
        if (scanningJob?.isActive == true) {
            scanningJob?.cancel("cancelScanningJob")
            scanningJob = null
        }
    }

    /**
     * Starts a scanning job in the backup scope; with waitToFinish true, it also suspends until
     * the scan and any running backup job finish.
     */
    private suspend fun doSync(waitToFinish: Boolean) {

        Timber.tag("backup")
        Timber.i("try doSync backupIsActive: ${isBackupActive()} scanningJob:${scanningJob?.isActive} backupIsAllowed.value:${backupIsAllowed.value}")
        // While backup is not allowed no scope or job is created.
        if (!backupIsAllowed.value) {
            return
        }

        // A running backup job or scanning job blocks a new scan, so at most one scan is started
        // by this method at a time.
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
        // Rebuild a cancelled scope, and create it if it was never created.
        if (::backupScope.isInitialized && !backupScope.isActive) {

            Timber.tag("backup")
            Timber.i("doSync backupScope not active")

            initBackupScope()
        } else if (!::backupScope.isInitialized) {
            Timber.tag("backup")
            Timber.i("doSync backupScope not initialized")

            initBackupScope()
        }
        // The job reference is stored before any wait, so the checks here and in doBackup see the
        // scan as active.
        scanningJob = backupScope.launch(dispatchers.computation) {
            Timber.tag("backup")
            Timber.i("doSync start sync scanning in the mediastore")
        }

        // Callers passing false, as the Available handler in init does, return right after
        // launching.
        if (!waitToFinish) {
            return
        }

        Timber.tag("backup")
        Timber.i("wait scanningJob")

        // Waits for the scan first, then for a backup job only if one is running at that moment.
        scanningJob?.join()

        // An exception thrown while waiting for the backup job is logged and not passed to the
        // caller.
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
         * Free-space limit in bytes, kept as a Float and compared with the Long usableSpace of the
         * cache directory.
         */
        private const val No_ENOUGH_SPACE_THRESHOLD = 209715200f
    }
}
