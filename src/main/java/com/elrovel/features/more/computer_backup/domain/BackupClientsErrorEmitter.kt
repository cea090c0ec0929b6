package com.elrovel.features.more.computer_backup.domain

import B6.BackupClientsResult
import logging.Logger3
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

/**
 * Every failure becomes the same GenericError, so collectors cannot tell causes apart; the
 * throwable only reaches the log.
 */
internal suspend fun FlowCollector<BackupClientsResult>.emitBackupClientsError(throwable: Throwable) {
    Logger3.log("getBackupClients exception ${throwable}")
    emit(IBackupClientInteractor.BackupClientsResult.Error(GenericError(null, null)))
}
