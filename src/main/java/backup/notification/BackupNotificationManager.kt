/*
 * cancelBackup stops backup work and clears its notification: it cancels every WorkManager job
 * tagged with the backup tag string, then cancels the notification by its fixed id, logging a
 * debug line under the same tag before each step.
 */
package backup.notification

import android.app.NotificationManager
import android.content.Context
import androidx.work.WorkManager
import logging.Logger3 as Logger

class BackupNotificationManager(val context: Context) {
    private val notificationManager: NotificationManager =  context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun cancelBackup() {
        val logger = Logger.instance
        logger.setTag("backup workmanager")
        logger.debug("cancelBackup")
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag("WorkManagerHelper.BACKUP_WORKER_TAG")

        logger.setTag("backup workmanager")
        logger.debug("cancelNotification")
        notificationManager.cancel(9875)
    }
}
