/*
 * Maps the repository's client results into interactor results. A success unwraps its data, a
 * failure keeps its error cause, and any exception thrown upstream is logged and replaced by one
 * generic Error. After that error the flow completes.
 */
package com.elrovel.features.more.computer_backup.domain

import com.elrovel.features.more.computer_backup.domain.IBackupClientInteractor.BackupClientsResult
import logging.Logger3
import com.elrovel.features.more.computer_backup.data.BackupClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import results.ResultFailure
import results.ResultSuccess
import com.elrovel.common.domain.entity.GenericError

/**
 * Used from catch, so it runs at most once per collection. The throwable is only logged; the
 * emitted GenericError is built from two nulls and does not carry it.
 */
internal suspend fun FlowCollector<BackupClientsResult>.emitBackupClientsError(throwable: Throwable) {
    Logger3.log("getBackupClients exception ${throwable}")
    emit(IBackupClientInteractor.BackupClientsResult.Error(GenericError(null, null)))
}

/** The repository's clients as interactor results; a thrown error becomes a generic error result. */
fun backupClientsResults(repository: BackupClientRepository): Flow<BackupClientsResult> =
    repository.getBackupClients().map { result ->
        when (result) {
            is ResultSuccess -> IBackupClientInteractor.BackupClientsResult.Success(result.data!!)
            is ResultFailure -> IBackupClientInteractor.BackupClientsResult.Error(result.error)
        }
    }.catch { emitBackupClientsError(it) }
