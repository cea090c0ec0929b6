/*
 * Runs the backup sync as a foreground WorkManager job and keeps a single notification current
 * while it runs. A collector is launched in the injected scope before the sync starts, and it
 * turns every BackupState on the shared flow into an update of the same notification. The
 * collector is cancelled once doSync returns or throws. After a normal return, the notification
 * stays up for two seconds and is then removed. NotificationStateCollector reads
 * notificationManager, stringLocalizator and NOTIFICATION_ID from here.
 */
package com.elrovel.features.backup.data.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import backupstate.BackupState
import com.elrovel.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import logging.Logger3 as Logger
import com.elrovel.features.backup.data.BackupRepository

class BackupWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val backupRepository: BackupRepository,
    val stringLocalizator: StringLocalizator,
    private val backupStateFlow: MutableSharedFlow<BackupState>,
    private val scope: CoroutineScope,
) : CoroutineWorker(context, workerParams) {

    /**
     * Public because NotificationStateCollector posts and cancels its updates through this
     * manager.
     */
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * One notification update. A null or empty text tells the collector to remove the notification
     * instead of posting it.
     */
    data class NotificationViewStateDTO(
        val progress: Int? = null,
        val text: String?,
        val ongoing: Boolean = true,
    )

    override suspend fun doWork(): Result {
        Logger.instance.apply {
            setTag("backup workmanager")
            log("BackupWorker doWork before doSync")
        }
        /**
         * The collector runs in the injected scope, not in this worker's coroutine, so it is not
         * stopped automatically and needs the explicit cancel below. It gets its own scope so it
         * can check whether it is still active before posting.
         */
        val job = scope.launch {
            backupStateFlow.collect(NotificationStateCollector(this@BackupWorker, this))
        }
        try {
            // Promotes the worker to the foreground with the initial notification before the long
            // sync starts.
            setForeground(getForegroundInfo())
            backupRepository.doSync(true)
        } finally {
            // This runs even when doSync throws. In that case the exception leaves doWork here,
            // and the delay and cancel below are skipped.
            job.cancel()
        }
        /**
         * Keeps the last state posted by the collector on screen for two seconds before the next
         * line removes it.
         */
        delay(2000)
        notificationManager.cancel(NOTIFICATION_ID)
        Logger.instance.apply {
            setTag("backup workmanager")
            log("BackupWorker doWork after doSync")
        }
        return Result.success()
    }

    /**
     * Creates the channel on every call. Creating a channel with an id that already exists does
     * not make a second channel.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        Logger.instance.apply {
            setTag("backup workmanager")
            log("getForegroundInfo")
        }
        val channelId = stringLocalizator.getString(
            R.string.notification_channel_id,
            "com.example.app"
        )
        val channelName = stringLocalizator.getString(R.string.backup_notification_channel_name)
        val channelDescription =
            stringLocalizator.getString(R.string.backup_notification_channel_description)

        // Low importance, so the notification appears without sound.
        val notificationChannel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        notificationChannel.description = channelDescription

        notificationManager.createNotificationChannel(
            notificationChannel
        )

        val notification =
            NotificationCompat.Builder(applicationContext, channelId).apply {
                setContentText(stringLocalizator.getString(R.string.initializing_backup))
                setSmallIcon(R.drawable.ic_sync_lock_cloud)
                setOngoing(true)
            }.build()

        // Uses the same id the collector posts under, so each state update replaces this
        // notification.
        return ForegroundInfo(NOTIFICATION_ID, notification)
    }

    companion object {
        const val NOTIFICATION_ID = 9875
    }
}
