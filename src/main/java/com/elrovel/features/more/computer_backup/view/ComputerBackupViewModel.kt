/*
 * Drives the computer backup screen. Each start of the lifecycle owner loads clients through the
 * interactor on the computation dispatcher. Replaying shared flows keep the latest client list and
 * load error for the view. The empty-list text comes from combining that error with selectedIndex.
 * Opening a client fetches its root folder while the shared global progress flag is raised, then
 * either navigates to that folder's file list or shows an error dialog.
 */
package com.elrovel.features.more.computer_backup.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.more.computer_backup.domain.BackupClientInteractor
import com.elrovel.features.more.computer_backup.view.dto.ViewBackupClientDTO
import com.elrovel.utils.AppCoroutineDispatchers
import app.extensions.ErrorMessages
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClient
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import localization.StringLocalizator
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import errors.ErrorCause

class ComputerBackupViewModel(
    savedStateHandle: SavedStateHandle,
    val backupClientInteractor: BackupClientInteractor,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val filesInteractor: FilesInteractor,
    val globalProgress: MutableStateFlow<Boolean>
) : BaseViewModel(savedStateHandle) {
    /**
     * Replay of one lets a view that subscribes late still receive the most recent list.
     */
    val backupClientDtos = MutableSharedFlow<List<ViewBackupClientDTO>>(1)
    val loadingState = MutableStateFlow(false)
    /**
     * Replay of one keeps the last error. combine waits for a first value here, so
     * pagedBackupClients emits nothing until a result has been posted.
     */
    val backupResults = MutableSharedFlow<ErrorCause?>(1)
    /**
     * Starts at -1. The empty-text mapping treats that like any nonzero value, so the no-clients
     * text shows only once this becomes exactly 0.
     */
    val selectedIndex = MutableStateFlow(-1)

    // Last load error together with the number of loaded clients
    val emptyBackupClientsFlow = combine(backupResults, selectedIndex) { error, count ->
        Pair(error, count)
    }

    /** The empty-list text: the error's message, the no-clients text, or null while clients show. */
    val pagedBackupClients = emptyBackupClientsFlow.map { (error, count) ->
        if (error != null) ErrorMessages.getMessage(error, stringLocalizator) else if (count == 0) stringLocalizator.getString(R.string.empty_computer_backups) else null
    }

    /**
     * Uses zero-padded day, month and 24-hour fields, so hour 9 on day 2 prints as 02 and 09.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()

    /**
     * Runs on every start, so returning to the screen reloads the list.
     */
    override fun onStart(owner: LifecycleOwner) {
        getBackupClients()
    }

    fun getBackupClients() {
        loadingState.value = true
        // Each call launches a new collection without cancelling earlier ones, so overlapping
        // calls can each deliver results.
        viewModelScope.launch(dispatchers.computation) {
            backupClientInteractor.getBackupClients().collect(BackupClientsResultCollector(this@ComputerBackupViewModel))
        }
    }

    fun back() {
        viewModelScope.launch {
            // Clears any progress shown by openBackupClient before leaving the screen.
            globalProgress.emit(false)
            postBack()
        }
    }

    fun openBackupClient(client: EntityBackupClient) {
        viewModelScope.launch {
            globalProgress.emit(true)
            // Progress is lowered on every emission, and each Success posts its own navigation.
            filesInteractor.getFile(client.folderId).collect { result ->
                globalProgress.emit(false)
                // The Error branch shows fixed, unlocalized texts. Success opens the folder titled
                // with the client's name and passes TAG as the result key postfix.
                when(result){
                    is IFilesInteractor.FileResult.Error ->
                        showError("Error", "Error get root folder")
                    is IFilesInteractor.FileResult.Success -> postNavigation(
                        AppDirections.actionFiles(parentFolder = result.file, title = client.name, resultKeyPostfix = ComputerBackupViewModel.TAG)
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

    /**
     * Like refresh below, this is an alias, so it also raises loadingState and starts a new
     * collection.
     */
    fun loadBackupClients() = getBackupClients()

    fun refresh() = getBackupClients()

    /**
     * Only forwards to showError, which posts a message dialog with a null param.
     */
    fun showErrorMessage(title: String, message: String) = showError(title, message)

    companion object {
        const val TAG = "ComputerBackup"
    }
}
