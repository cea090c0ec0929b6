package com.elrovel.features.more.computer_backup.domain;

import com.elrovel.features.more.computer_backup.data.BackupClientRepository;

import app.flow.operators.ContextualFlowWrapper;
import app.flow.operators.IndexedFlow;

/**
 * Domain wrapper that exposes the repository's backup-client stream to callers.
 */
public final class BackupClientInteractor {
    public final BackupClientRepository repository;

    public BackupClientInteractor(BackupClientRepository backupClientRepository) {
        this.repository = backupClientRepository;
    }

    public final ContextualFlowWrapper getBackupClients() {
        // Each call builds a new wrapped flow, and nothing is cached between calls.
        return new ContextualFlowWrapper(new IndexedFlow(this.repository.getBackupClients(), 4), new BackupClientInteractor$getBackupClients$2(3, null), 6);
    }
}
