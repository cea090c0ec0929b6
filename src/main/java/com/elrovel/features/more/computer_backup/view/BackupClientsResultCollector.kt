/*
 * Turns each backup-clients result into view model state. On success it publishes the client
 * count, clears the error and emits one display DTO per client. On error it publishes only the
 * error cause, so the previous list stays.
 */
package com.elrovel.features.more.computer_backup.view

import com.elrovel.R
import com.elrovel.features.more.computer_backup.domain.IBackupClientInteractor
import com.elrovel.features.more.computer_backup.view.dto.ViewBackupClientDTO
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.ZoneId

class BackupClientsResultCollector(private val viewModel: ComputerBackupViewModel) : FlowCollector<IBackupClientInteractor.BackupClientsResult> {

    override suspend fun emit(value: IBackupClientInteractor.BackupClientsResult) {
        // Loading is cleared before either branch, so the spinner stops on success and on error
        // alike.
        viewModel.loadingState.value = false
        when (value) {
            is IBackupClientInteractor.BackupClientsResult.Success -> {
                val backupClients = value.data.clients
                val empty = backupClients.size
                // The client count is written to selectedIndex, where emptyBackupClientsFlow reads
                // 0 as the empty state.
                viewModel.selectedIndex.emit(empty)
                // combine waits for a first value from backupResults, which has no initial value,
                // so this null both clears an earlier error and lets the empty check emit at all.
                viewModel.backupResults.emit(null)
                viewModel.backupClientDtos.emit(backupClients.map { client ->
                    ViewBackupClientDTO(
                        client.name,
                        viewModel.stringLocalizator.getString(R.string.backup_client_last_connect_str, viewModel.dateFormatter.format(client.lastConnect.atZone(ZoneId.systemDefault()))),
                        viewModel.stringLocalizator.getString(R.string.backup_client_created_str, viewModel.dateFormatter.format(client.created.atZone(ZoneId.systemDefault()))),
                        viewModel.stringLocalizator.getString(R.string.backup_client_version_str, client.version),
                        client
                    )
                })
            }
            is IBackupClientInteractor.BackupClientsResult.Error -> {
                viewModel.backupResults.emit(value.error)
            }
        }
    }
}
