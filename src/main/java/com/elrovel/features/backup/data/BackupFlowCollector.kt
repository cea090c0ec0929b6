/*
 * Reacts to one kind of upstream value, fixed at construction: logout, auth error, a media scan
 * trigger, a destination folder result, or the backup settings state. emit dispatches on that
 * kind, casts the value and runs one handler, and every handler acts on the shared
 * BackupRepository: its backup state flow, its scanning and backup jobs, the sync adapter and
 * WorkManager helpers, and the local store and database. The settings handler compares the new
 * state with the previous one kept in the repository, schedules or tears down sync and periodic
 * work, and then decides whether to sync, resume or pause. The scan sequence reads the stored scan
 * parameters, queries the media source, processes the result and then starts the backup.
 */
package com.elrovel.features.backup.data

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.SyncRequest
import android.os.Build
import android.os.Bundle
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.elrovel.features.backup.data.local.media.ILocalMediaStoreSource.MediaResult
import com.elrovel.features.backup.data.local.media.ILocalMediaStoreSource.MediaResult.Success
import com.elrovel.features.backup.data.worker.BackupWorker
import com.elrovel.features.backup.domain.entity.EntityBackupItemType
import com.elrovel.features.files.domain.entity.EntityFile
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import com.elrovel.features.backup.data.local.db.deleteAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import logging.Logger3
import backupdata.BackupStateData as BackupState
import org.threeten.bp.Instant
import policy.NetworkPolicyCellular
import policy.NetworkPolicyDisabled
import policy.UiStateLoading
import backupstate.BackupStateFailed
import backupstate.BackupStateIdle
import backupstate.BackupStateUploading as BackupStateInProgress
import backupstate.BackupStateWaiting as BackupStatePaused
import backupstate.BackupStateWaiting as BackupStateQueued
import backupstate.BackupStateSkipped
import backupstate.OperationError
import results.FavoritesResult
import results.ResultSuccess

/**
 * Callers must emit values whose type matches kind, because emit casts without checking and a
 * mismatch throws ClassCastException.
 */
@Suppress("DEPRECATION")
class BackupFlowCollector(
    private val repository: BackupRepository,
    private val kind: Int
) : FlowCollector<Any> {

    /**
     * kind values 0 to 3 pick a dedicated handler, and every other value falls through to the
     * backup settings handler.
     */
    companion object {
        private const val KIND_LOGOUT = 0
        private const val KIND_AUTH_ERROR = 1
        private const val KIND_MEDIA_SCAN_SEQ = 2
        private const val KIND_DESTINATION_FOLDER = 3
        // Any other kind: backup data state
    }

    /**
     * Logout and auth error share one handler, which checks kind again to choose between clearing
     * local data and only stopping work.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any) = when (kind) {
        KIND_LOGOUT -> handleLogoutOrAuthError(value as Boolean)
        KIND_AUTH_ERROR -> handleLogoutOrAuthError(value as Boolean)
        KIND_MEDIA_SCAN_SEQ -> {
            value as String
            runMediaScanSequence()
        }
        KIND_DESTINATION_FOLDER -> handleDestinationFolder(value as FavoritesResult<*>)
        else -> handleBackupDataState(value as BackupState)
    }

    /**
     * Only a success result has an effect, and any other result is just logged. The folder path
     * goes to the scanning channel before the id goes to the backup channel, and a null file emits
     * null on both.
     */
    private suspend fun handleDestinationFolder(it: FavoritesResult<*>) {
        Logger3.setTag("backup")
        Logger3.log("destination folder res: $it")

        if (it is ResultSuccess<*>) {
            val file = it.data as EntityFile?
            repository.scanningJobChannelState.emit(file?.path)

            repository.backupJobChannelState.emit(file?.id)
        }
    }

    private suspend fun handleBackupDataState(curBackupDataState: BackupState) {
        // The previous state must be read before currentBackupDataState is overwritten, because
        // every comparison below depends on it. A null value marks the first emission.
        val prevBackupDataState = repository.getCurrentBackupDataState2()

        repository.currentBackupDataState = curBackupDataState
        val isFirst = prevBackupDataState == null
        Logger3.setTag("backup")
        Logger3.log(
            "backupDataState:$curBackupDataState prevBackupDataState:$prevBackupDataState " +
                    "currentBackupState: ${repository.currentBackupState}"
        )
        val wasEnabled = prevBackupDataState?.isEnabled == true
        // There are three cases. If backup is now disabled, everything is torn down and the method
        // returns. If it was already enabled, nothing happens here. If it is newly enabled, or
        // enabled on the first emission (prev null, wasEnabled false), the state becomes Idle and
        // a sync account is registered.
        if (wasEnabled || !curBackupDataState.isEnabled) {
            if (!curBackupDataState.isEnabled) {
                repository.backupStateFlow.emit(OperationError)
                repository.cancelScanningJob()
                repository.cancelBackupJob()

                repository.syncAdapterHelper.cancelSync()
                repository.workManagerHelper.cancelBackup()
                return
            }
        } else {
            repository.backupStateFlow.emit(BackupStateIdle)

            repository.addSyncAccount()
            val accounts =
                AccountManager.get(repository.syncAdapterHelper.context)
                    .getAccountsByType(repository.syncAdapterHelper.accountType)

            Logger3.setTag("backup syncadapter")
            Logger3.log("scheduleSync account.size:${accounts.size}")

            // Only the first account of the sync type is used, and if none exists no sync is
            // scheduled.
            if (accounts.isNotEmpty()) {
                ContentResolver.setSyncAutomatically(
                    accounts[0],
                    repository.syncAdapterHelper.authority,
                    true
                )
                // Requests a periodic sync every 3600 seconds with a flex window of 301 seconds (5
                // × 60 + 1).
                ContentResolver.requestSync(
                    SyncRequest.Builder().setSyncAdapter(
                        accounts[0],
                        repository.syncAdapterHelper.authority
                    )
                        .setExtras(Bundle())
                        .syncPeriodic(
                            TimeUnit.HOURS.toSeconds(1),
                            TimeUnit.MINUTES.toSeconds(5) + 1
                        )
                        .build()
                )
            }
        }

        if (!curBackupDataState.isEnabled) return
        // if enabled is true, then backupCellular required
        val backupCellular = curBackupDataState.allowCellular

        // The result is true on the first emission (null differs from true), when backup becomes
        // enabled, or when allowCellular flips. For example, going from enabled with cellular
        // false to enabled with cellular true reschedules the work.
        val backupPolicyChanged =
            prevBackupDataState?.isEnabled != curBackupDataState.isEnabled
                    || prevBackupDataState?.allowCellular != backupCellular

        if (backupPolicyChanged) {
            // Existing backup work is cancelled through the helper before a request with the new
            // network constraint is enqueued.
            repository.workManagerHelper.cancelBackup()

            Logger3.setTag("backup workmanager")
            Logger3.log("scheduleBackup:$backupCellular")

            // Periodic backup every 15 minutes, on any network only when cellular is allowed
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(
                    if (backupCellular) NetworkType.CONNECTED else NetworkType.UNMETERED
                )
                .setRequiresStorageNotLow(true)
                .build()
            // 15 minutes is WorkManager's minimum periodic interval. The initial delay postpones
            // the first run by one interval, and failed runs retry with a linear backoff starting
            // at one minute.
            val request = PeriodicWorkRequestBuilder<BackupWorker>(15, TimeUnit.MINUTES)
                .setInitialDelay(15, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("WorkManagerHelper.BACKUP_WORKER_TAG")
                .build()
            WorkManager.getInstance(repository.workManagerHelper.context).enqueue(request)
        }

        // A change of sequence or account also counts as a fresh start: both jobs are cancelled,
        // the state returns to Idle, and the policy branches below run a full sync instead of
        // resuming.
        var isFirstOrEnableChanged = isFirst || !wasEnabled
        if (prevBackupDataState != null &&
            (prevBackupDataState.sequence != curBackupDataState.sequence
                    || prevBackupDataState.accountName != curBackupDataState.accountName)
        ) {
            repository.cancelBackupJob()
            repository.cancelScanningJob()

            repository.backupStateFlow.emit(BackupStateIdle)
            isFirstOrEnableChanged = true
        }

        val currentState = repository.currentBackupState
        when (curBackupDataState.uiState) {
            // While loading, both jobs stop. An upload in progress becomes a waiting state holding
            // the remaining count, for example total 10 and uploaded 4 give pending 6. The waiting
            // variant is chosen by the previous state's allowCellular.
            UiStateLoading -> {
                //If there is an ongoing job already , Upload and Scanning Job
                // will be cancelled
                repository.cancelScanningJob()
                repository.cancelBackupJob()

                when (currentState) {
                    is BackupStateInProgress -> {
                        val pending = currentState.total.minus(currentState.uploaded)
                        val state =
                            if (prevBackupDataState != null && prevBackupDataState.allowCellular)
                                BackupStateQueued(pending)
                            else
                                BackupStatePaused(pending)

                        repository.backupStateFlow
                            .emit(state)
                    }
                    else -> {}
                }
            }

            // On a fresh start a sync runs through doSync(false). Otherwise only a waiting backup
            // is restarted, by cancelling the backup job before calling doBackup.
            NetworkPolicyDisabled -> {
                if (isFirstOrEnableChanged) {
                    //When enabled or already first time,
                    // make sync on
                    repository.doSync(false)
                } else {
                    // Already in backup subscribtion
                    when (currentState) {
                        is BackupStateQueued, is BackupStatePaused -> {
                            repository.cancelBackupJob()
                            repository.doBackup()
                        }
                        else -> {}
                    }
                }
            }

            // On a fresh start a sync runs only if cellular is allowed. Otherwise, an upload in
            // progress is cancelled and paused with its pending count when cellular is disallowed,
            // and a waiting backup is restarted when cellular is allowed.
            NetworkPolicyCellular -> {
                if (isFirstOrEnableChanged) {
                    //if cellular enabled
                    if (backupCellular) {
                        repository.doSync(false)
                    }

                } else {
                    // Already in backup subscribe loop
                    when (currentState) {
                        is BackupStateInProgress -> {
                            //Cellular backup disabled and if currentBackupState
                            // is in progress, then upload will be cancelled immediately
                            if (!backupCellular) {
                                repository.cancelBackupJob()
                                val pending =
                                    currentState.total.minus(currentState.uploaded)
                                repository.backupStateFlow
                                    .emit(BackupStatePaused(pending))
                            }
                        }

                        is BackupStateQueued, is BackupStatePaused -> {
                            if (backupCellular) {
                                repository.cancelBackupJob()
                                repository.doBackup()
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // On logout the local backup store and database are cleared as well;
    // both cases cancel the jobs and the backup scope, publish the error state
    // and stop the sync adapter and the scheduled backup work.
    private suspend fun handleLogoutOrAuthError(filter: Boolean) {
        Logger3.setTag("backup")
        if (kind == KIND_LOGOUT) {
            Logger3.log("logoutFlow after filter:$filter")

            // The local store is cleared before the jobs are cancelled. That store supplies the OS
            // version, volumes and full sync time that runMediaScanSequence reads.
            repository.localBackupStore.clear()
            repository.localBackupDBSource.dao.deleteAll()
            repository.cancelScanningJob()
            repository.cancelBackupJob()
            repository.backupStateFlow.emit(OperationError)
            // Cancelling the scope with a message raises a CancellationException carrying that
            // text in its coroutines. After this, coroutines launched in that scope start already
            // cancelled.
            repository.backupScope.cancel("logout")
            repository.syncAdapterHelper.cancelSync()
            repository.workManagerHelper.cancelBackup()
        } else {
            Logger3.log("authErrorFlow after filter:$filter")
            // Unlike logout, the local store and database are kept, and currentBackupState is also
            // set directly to OperationError.
            repository.backupStateFlow.emit(OperationError)
            repository.backupScope.cancel("auth error")

            repository.currentBackupState = OperationError
            repository.syncAdapterHelper.cancelSync()
            repository.workManagerHelper.cancelBackup()
        }
    }

    /**
     * Skipped is emitted first. Each first() below suspends until its flow yields one value, so
     * the scan starts only after all of its parameters are available.
     */
    private suspend fun runMediaScanSequence() {
        Logger3.setTag("backup")
        Logger3.log("start scan sequence")
        repository.backupStateFlow.emit(BackupStateSkipped)

        val androidOSVersion =
            repository.localBackupStore.getAndroidOSVersion().first()
        val externalVolumes =
            repository.localBackupStore.getExternalVolumes().first()
        val mediaVolumes =
            repository.localMediaSource
                .getMediaVolumes().first()

        val lastTimeFullSync =
            repository.localBackupStore.getLastTimeFullSync().first()
        // A null setting means video backup is enabled and there is no minimum duration (0 ms).
        val enableVideoBackup =
            repository.mediaBackupSettingsRepository.isVideoBackupEnabled()
                .first() ?: true
        val minDurationForBackupMs =
            repository.mediaBackupSettingsRepository.getMinimumDurationMillis()
                .first() ?: 0L

        // These maps hold the latest and minimum database values per item type. When video backup
        // is off, the Video keys are left out, so the media source receives only Image entries.
        val dbLatest = HashMap<EntityBackupItemType, Long?>()
        val dbMinimum = HashMap<EntityBackupItemType, Long?>()
        dbLatest[EntityBackupItemType.Image] = repository.localBackupDBSource
            .getLastValueForType(EntityBackupItemType.Image)
        if (enableVideoBackup)
            dbLatest[EntityBackupItemType.Video] = repository.localBackupDBSource
                .getLastValueForType(EntityBackupItemType.Video)

        dbMinimum[EntityBackupItemType.Image] =
            repository.localBackupDBSource
                .getMinimumValueForType(EntityBackupItemType.Image)

        if (enableVideoBackup)
            dbMinimum[EntityBackupItemType.Video] =
                repository.localBackupDBSource
                    .getMinimumValueForType(EntityBackupItemType.Video)

        // The minimum duration is passed in whole seconds, because integer division truncates:
        // 2500 ms becomes 2.
        val mediaResultFlow =
            repository.localMediaSource
                .getMediaResults(
                    repository.syncResult,
                    lastTimeFullSync,
                    externalVolumes,
                    mediaVolumes,
                    androidOSVersion,
                    dbLatest,
                    dbMinimum,
                    minDurationForBackupMs / 1000
                )

        // Only the first result from the media flow is used.
        val mediaListRes = mediaResultFlow.first()

        when (mediaListRes) {
            // A canceled scan returns without emitting a state, cancelling the scanning job or
            // starting a backup.
            MediaResult.Canceled -> {
                Logger3.setTag("backup")
                Logger3.log("mediaListRes canceled")

                return
            }

            // Missing permission ends in the Failed state and stops scanning, and no backup is
            // started.
            MediaResult.NoPermission -> {
                Logger3.setTag("backup")
                Logger3.log("mediaListRes not permission")
                repository.backupStateFlow.emit(BackupStateFailed)
                repository.cancelScanningJob()
                return
            }

            is Success -> {
                Logger3.setTag("backup")
                Logger3.log("mediaListRes success size:${mediaListRes.getMediaList().size}")

                repository.processMediaList(mediaListRes.getMediaList())

                // The current SDK level and the media volumes are saved so the next scan reads
                // them back as its OS version and external volumes. The full sync time is updated
                // only when the result reports a full sync.
                repository.localBackupStore
                    .saveAndroidOSVersion(Build.VERSION.SDK_INT)
                repository.localBackupStore.saveExternalVolumes(mediaVolumes)
                if (mediaListRes.isFullSync()) {
                    repository.localBackupStore
                        .saveLastTimeFullSync(Instant.now().toEpochMilli())
                }
            }
        }

        // Only a successful scan reaches this point, and the scanning job is cancelled before the
        // backup starts.
        repository.cancelScanningJob()
        repository.doBackup()
    }
}
