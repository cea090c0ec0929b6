/*
 * Turns each BackupState from the worker's shared flow into a notification update. It uses the
 * worker's localizer, notification manager and NOTIFICATION_ID. Each state is first mapped to a
 * NotificationViewStateDTO with localized text and an ongoing flag. A non-empty text is then
 * posted as a notification. An empty text removes the notification, so states that are not backup
 * progress clear it instead of showing it.
 */
package com.elrovel.features.backup.data.worker

import androidx.core.app.NotificationCompat
import backupstate.BackupState
import backupstate.BackupStateCancelled
import backupstate.BackupStateDone
import backupstate.BackupStateFailed
import backupstate.BackupStateIdle
import backupstate.BackupStateRetrying
import backupstate.BackupStateRunning
import backupstate.BackupStateScanning
import backupstate.BackupStateSkipped
import backupstate.BackupStateUploading
import backupstate.BackupStateWaiting
import backupstate.OperationError
import com.elrovel.features.backup.data.worker.BackupWorker.Companion.NOTIFICATION_ID
import com.elrovel.features.backup.data.worker.BackupWorker.NotificationViewStateDTO
import com.elrovel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * The scope is the one the worker launched this collector in. Checking it lets an emission that
 * arrives after the worker's job.cancel() skip posting.
 */
class NotificationStateCollector(
    private val worker: BackupWorker,
    private val scope: CoroutineScope,
) : FlowCollector<BackupState> {
    /**
     * The when covers every state kind. A new BackupState subtype has to get a branch here before
     * this compiles as an expression.
     */
    override suspend fun emit(value: BackupState) {
        val stringLocalizator = worker.stringLocalizator
        val notificationViewDTO = when (value) {
            // Idle is the only branch with a real text and ongoing false, so this notification is
            // the one the user can swipe away.
            BackupStateIdle -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(R.string.backup_idle),
                    ongoing = false
                )
            }

            BackupStateCancelled -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(R.string.backup_cancelled),
                    ongoing = true
                )
            }

            BackupStateDone -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(R.string.backup_done),
                    ongoing = true
                )
            }

            // An empty text here sends this state to the cancel branch at the bottom, so the
            // notification disappears.
            OperationError -> {
                NotificationViewStateDTO(
                    text = "",
                    ongoing = false
                )
            }

            BackupState.Failed -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(R.string.backup_failed),
                    ongoing = true
                )
            }

            BackupStateRunning -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(R.string.backup_running),
                    ongoing = true
                )
            }

            BackupStateSkipped -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(R.string.backup_skipped),
                    ongoing = true
                )
            }

            is BackupStateScanning -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(
                        R.string.backup_scanning,
                        value.count
                    ),
                    ongoing = true
                )
            }

            is BackupStateUploading -> {
                // Both counts are passed as format arguments in this order. For example, uploaded
                // 3 and total 10 give a text built from 3 and then 10.
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(
                        R.string.backup_uploading,
                        value.uploaded,
                        value.total
                    ),
                    ongoing = true
                )
            }

            is BackupStateWaiting -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(
                        R.string.backup_waiting,
                        value.count
                    ),
                    ongoing = true
                )
            }

            is BackupStateRetrying -> {
                NotificationViewStateDTO(
                    text = stringLocalizator.getString(
                        R.string.backup_retrying,
                        value.count
                    ),
                    ongoing = true
                )
            }

            // Whether backup may run at all is no progress: the empty text removes the notification.
            is BackupState.Available, BackupState.Paused, BackupState.Disabled -> {
                NotificationViewStateDTO(
                    text = "",
                    ongoing = false
                )
            }
        }
        // Posts when the text has at least one character. A null or "" text goes to the cancel
        // branch instead.
        if (notificationViewDTO.text.isNullOrEmpty().not()) {
            // The channel id is looked up the same way as in getForegroundInfo, so updates use the
            // channel created there.
            val notification =
                NotificationCompat.Builder(
                    worker.applicationContext,
                    stringLocalizator.getString(
                        R.string.notification_channel_id,
                        "com.example.app"
                    )
                ).apply {
                    setContentText(notificationViewDTO.text)
                    setSmallIcon(R.drawable.ic_sync_lock)
                    setOngoing(notificationViewDTO.ongoing)
                    // Shows a determinate bar out of 100 only for a non-negative progress. For
                    // example, progress 40 draws 40 of 100, while null or -1 adds no bar.
                    if (notificationViewDTO.progress != null && notificationViewDTO.progress >= 0) {
                        setProgress(100, notificationViewDTO.progress, false)
                    }
                }.build()
            // Both checks must pass. Once the worker's job is cancelled, a pending emission does
            // not re-post the notification.
            if (scope.isActive && currentCoroutineContext().isActive) {
                worker.notificationManager.notify(NOTIFICATION_ID, notification)
            }
        } else {
            // Cancelling runs without the active checks. Cancelling an id that is not showing does
            // nothing.
            worker.notificationManager.cancel(NOTIFICATION_ID)
        }
    }
}
