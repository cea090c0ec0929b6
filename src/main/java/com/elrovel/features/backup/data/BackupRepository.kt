package com.elrovel.features.backup.data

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

internal class BackupRepository(
    private val localMediaSource: Any,
    private val localBackupStore: Any,
    private val localBackupDBSource: LocalBackupDBSource,
    private val fileRepository: FilesRepository,
    private val configurationRepository: Any,
    private val mediaBackupSettingsRepository: MediaBackupSettingsRepository,
    private val fileStore: Any,
    private val fileHelper: Any,
    private val authRepository: Any,
    private val workManagerHelper: Any,
    private val logoutFlow: Flow<Boolean>,
    private val authErrorFlow: Flow<Boolean>,
) {

    /**
     * SupervisorJob keeps one failing collector from cancelling the other two.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var backupJob: Job? = null

    var syncResult: SyncResult? = null

    /**
     * With no replay or buffer, emit suspends until current subscribers receive it; with none, the
     * value is dropped.
     */
    val backupProgress = MutableSharedFlow<EntityBackupProgress>()

    private var uploadedFiles = 0
    var totalFiles = 0
    var uploadedBytes = 0L
    var totalBytes = 0L

    private val backupFolderPath by lazy {
        fileRepository.getDeviceRootPath()
    }

    /**
     * Logout, an auth error or backup being switched off each stop the running backup.
     */
    init {
        repositoryScope.launch {
            logoutFlow
                .filter { it }
                .catch {
                    Timber.e("exception in logoutFlow", it)
                }
                .collect {
                    cancelBackupJob()
                }
        }
        repositoryScope.launch {
            authErrorFlow
                .filter { it }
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
     * Used to cancel/stop the active backup job
     * */
    fun cancelBackupJob() {
        backupJob?.cancel()
        // Clearing the reference makes repeated calls do nothing.
        backupJob = null
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun doBackup(items: List<EntityBackupItem>) {
        // A local scope, so cancelling its context on a failed lookup ends this whole run without
        // touching repositoryScope; the call returns once every item is processed or the scope is
        // cancelled.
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
                                if (result !is ResultSuccess) {
                                    if (result is ResultFailure) {
                                        val errorType = result.error
                                        // A 404 means the file is not on the server yet; the item
                                        // goes on marked UPLOADING instead of stopping the run.
                                        if (errorType is GenericError && errorType.code == 404) {
                                            return@flatMapConcat flowOf(
                                                item.copy(uploadStatus = EntityUploadStatus.UPLOADING)
                                            ).take(1)
                                        }
                                    }
                                    // Any other failure, network or not, stops the stored backup
                                    // job and this run, and the item is dropped.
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
                                // A found file counts as uploaded, e.g. the third of totalFiles 10
                                // emits progress 3/10 with the current byte counters.
                                uploadedFiles += 1
                                backupProgress.emit(
                                    EntityBackupProgress(uploadedFiles, totalFiles, uploadedBytes, totalBytes)
                                )
                                // Sync statistics are counted only when a SyncResult has been set.
                                syncResult?.let { it.stats.numUpdates++ }
                                // A Success whose data is null throws here.
                                val serverId = result.data!!.id
                                flowOf(
                                    item.copy(serverId = serverId, uploadStatus = EntityUploadStatus.UPLOADED)
                                ).take(1)
                            }
                            .flatMapConcat { backupItem ->
                                localBackupDBSource.update(backupItem)
                                // The item is emitted only after its row is updated locally.
                                flowOf(backupItem).take(1)
                            }
                    } else {
                        // Items that already have a server id pass through without a lookup or a
                        // database write.
                        flowOf(item).take(1)
                    }
                }
                .collect()
        }
    }

}
