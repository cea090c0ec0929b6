package com.elrovel.features.more.computer_backup.domain

import B6.BackupClientsResult
import com.elrovel.common.domain.entity.EntityResult
import k9.Logger3
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every failure becomes the same GenericError, so collectors cannot tell causes apart; the
 * throwable only reaches the log.
 */
internal suspend fun FlowCollector<BackupClientsResult>.emitBackupClientsError(throwable: Throwable) {
    Logger3.log("getBackupClients exception ${throwable}")
    emit(IBackupClientInteractor.BackupClientsResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
