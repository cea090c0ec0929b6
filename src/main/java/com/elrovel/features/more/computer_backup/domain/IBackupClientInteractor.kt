/*
 * Declares what loading backup clients can return: either the loaded clients with their license
 * counts, or an error cause.
 */
package com.elrovel.features.more.computer_backup.domain

import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClients
import errors.ErrorCause

interface IBackupClientInteractor {

    sealed class BackupClientsResult {
        data class Success(val data: EntityBackupClients) : BackupClientsResult()
        data class Error(val error: ErrorCause) : BackupClientsResult()
    }
}
