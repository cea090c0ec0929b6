/*
 * Exposes backup clients as a flow of results: the repository is handed to a shared helper, which
 * builds and returns the result flow, and the interactor keeps no other state.
 */
package com.elrovel.features.more.computer_backup.domain;

import com.elrovel.features.more.computer_backup.data.BackupClientRepository;

import kotlinx.coroutines.flow.Flow;

public final class BackupClientInteractor {
    public final BackupClientRepository repository;

    public BackupClientInteractor(BackupClientRepository backupClientRepository) {
        this.repository = backupClientRepository;
    }

    public final Flow<IBackupClientInteractor.BackupClientsResult> getBackupClients() {
        return BackupClientsErrorEmitterKt.backupClientsResults(this.repository);
    }
}
