/*
 * Opens a backup client's folder: it logs the request, turns global progress on inside the view
 * model's scope, and collects the folder lookup with a BackupFileResultCollector, which handles
 * the result.
 */
package com.elrovel.features.more.computer_backup.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClient
import kotlinx.coroutines.launch
import logging.Logger3

class BackupClientOpener(private val fragment: ComputerBackupFragment) {
    fun openBackupClient(item: EntityBackupClient) {
        val viewModel = fragment.viewModel
        Logger3.instance.e("$viewModel wantsToOpenBackupClient ${item.name}:${item.id}")
        viewModel.viewModelScope.launch {
            // Progress is cleared again by the collector once the file result arrives
            viewModel.globalProgress.emit(true)
            viewModel.filesInteractor.getFile(item.folderId).collect(BackupFileResultCollector(viewModel, item))
        }
    }
}
