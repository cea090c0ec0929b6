/*
 * Handles a sync failure by logging it, setting the shared backup state to running and then
 * cancelling the repository's scanning job.
 */
package com.elrovel.features.backup.data

import logging.Logger3 as Logger
import backupstate.BackupStateRunning

internal class MediaItemUpdateErrorHandler(private val repository: BackupRepository) {
    suspend operator fun invoke(th: Throwable) {
        Logger.error("exception in sync $th")
        repository.backupStateFlow.emit(BackupStateRunning)
        with(repository) {
            cancelScanningJob()
        }

    }
}
