package com.elrovel.features.more.computer_backup.view

import androidx.lifecycle.viewModelScope
import com.elrovel.AppDirections
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.more.computer_backup.domain.BackupClientInteractor
import com.elrovel.features.more.computer_backup.domain.IBackupClientInteractor
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClient
import i6.ReturnableResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ui.base.BaseViewModel
import errors.ErrorCause

class ComputerBackupViewModel constructor(
    private val backupClientInteractor: BackupClientInteractor,
    private val filesInteractor: FilesInteractor,
    private val globalProgress: MutableStateFlow<Boolean>
) : BaseViewModel() {

    val backupClients = MutableStateFlow<List<EntityBackupClient>>(emptyList())

    private val backupClientsError = MutableStateFlow<ErrorCause?>(null)

    private val backupClientsCount = MutableStateFlow(0)

    // Last load error together with the number of loaded clients
    val emptyBackupClientsFlow = combine(backupClientsError, backupClientsCount) { error, count ->
        Pair(error, count)
    }

    fun getBackupClients() {
        viewModelScope.launch {
            backupClientInteractor.getBackupClients().collect {
                when (it) {
                    is IBackupClientInteractor.BackupClientsResult.Success -> {
                        backupClients.emit(it.data.clients)
                        // The error is cleared before the count is set, so subscribers may briefly
                        // see (null, old count).
                        backupClientsError.emit(null)
                        backupClientsCount.emit(it.data.clients.size)
                    }
                    is IBackupClientInteractor.BackupClientsResult.Error -> {
                        // The list and count are left alone, so a failed reload keeps the previous
                        // clients on screen.
                        backupClientsError.emit(it.error)
                    }
                }
            }
        }
    }

    fun back() {
        viewModelScope.launch {
            // Clears the progress flag before leaving so the indicator does not outlive this
            // screen.
            globalProgress.emit(false)
            postBack()
        }
    }

    fun openBackupClient(client: EntityBackupClient) {
        viewModelScope.launch {
            globalProgress.emit(true)
            filesInteractor.getFile(client.folderId).collect { result ->
                globalProgress.emit(false)
                when(result){
                    ReturnableResult.ERROR ->
                        showError("Error", "Error get root folder")
                    is ReturnableResult.SUCCESS -> postNavigation(
                        AppDirections.actionFiles(parentFolder = result.data, title = client.name, resultKeyPostfix = ComputerBackupViewModel.TAG)
                    )
                }
            }
        }
    }

    fun showError(title: String, message: String) {
        viewModelScope.launch {
            postNavigation(
                AppDirections.showMessageDialog(
                    title,
                    message,
                    param = null
                )
            )
        }
    }
}
