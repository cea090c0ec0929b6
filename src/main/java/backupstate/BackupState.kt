package backupstate

import backupdata.BackupStateData

/**
 * The media backup's progress as the backup state flow publishes it (notification, sync adapter,
 * media screen). Available, Paused and Disabled say whether backup may run at all.
 */
sealed class BackupState {
    /** Backup is switched on and the network policy lets it run; data is the current settings. */
    data class Available(val data: BackupStateData) : BackupState()

    /** Backup is on but not allowed on the current network. */
    object Paused : BackupState()

    /** Backup is switched off. */
    object Disabled : BackupState()

    /** The scan or the backup failed (for example, no media permission). */
    object Failed : BackupState()
}

object BackupStateIdle : BackupState()

object BackupStateCancelled : BackupState()

object BackupStateDone : BackupState()

typealias BackupStateFailed = BackupState.Failed

object BackupStateRunning : BackupState()

object BackupStateSkipped : BackupState()

/** Logout, an auth error or backup switched off: the notification is removed. */
object OperationError : BackupState()

data class BackupStateScanning(val count: Int) : BackupState()

data class BackupStateUploading(val uploaded: Int, val total: Int) : BackupState()

/** count files wait for a network that allows the backup. */
data class BackupStateWaiting(val count: Int) : BackupState()

data class BackupStateRetrying(val count: Int) : BackupState()
