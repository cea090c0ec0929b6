/*
 * Handles the result of looking up a backup client's folder. Global progress is turned off first,
 * ending the progress that the opener turned on. An error becomes a titled message when its text
 * is non-empty, and a found file becomes navigation to the files screen.
 */
package com.elrovel.features.more.computer_backup.view

import androidx.lifecycle.viewModelScope
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.extensions.ErrorMessages

class BackupFileResultCollector(private val viewModel: ComputerBackupViewModel, private val backupClient: EntityBackupClient) : FlowCollector<IFilesInteractor.FileResult> {
    override suspend fun emit(value: IFilesInteractor.FileResult) {
        viewModel.globalProgress.emit(false)
        when (value) {
            is IFilesInteractor.FileResult.Error -> {
                // A null or empty message shows nothing, so such errors end with only the progress
                // cleared.
                ErrorMessages.getMessage(value.error, viewModel.stringLocalizator)?.run {
                    if (isNotEmpty()) {
                        val title = viewModel.stringLocalizator.getString(R.string.error_cant_navigate_to_backup)
                        viewModel.viewModelScope.launch {
                            viewModel.showErrorMessage(title, this@run)
                        }
                    }
                }
            }
            is IFilesInteractor.FileResult.Success -> {
                // This screen's TAG and the client's name are passed along with the found file.
                viewModel.postNavigation(AppDirections.actionFiles(
                    -1,
                    ListType.List,
                    null,
                    value.file,
                    backupClient.name,
                    ComputerBackupViewModel.TAG
                ))
            }
        }
    }
}
