/*
 * Holds the computer backup screen's state. On each lifecycle start it sets loading and collects
 * client results on the computation dispatcher. BackupClientsResultCollector fills the DTO list,
 * the client count and the error flow, and emptyBackupClientsFlow uses the count and the error to
 * decide on the empty state. globalProgress and filesInteractor serve the separate folder-opening
 * path.
 */
package com.elrovel.features.more.computer_backup.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.elrovel.features.files.domain.files.FilesInteractor
import com.elrovel.features.more.computer_backup.domain.ComputerBackupInteractor
import com.elrovel.features.more.computer_backup.view.dto.ViewBackupClientDTO
import com.elrovel.utils.AppCoroutineDispatchers
import app.flow.operators.ContextualFlowWrapper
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
    val backupClientInteractor: ComputerBackupInteractor,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val filesInteractor: FilesInteractor,
    val globalProgress: MutableStateFlow<Boolean>
) : BaseViewModel(savedStateHandle) {
    /**
     * With a replay of 1, a collector that subscribes late still receives the last list.
     */
    val backupClientDtos = MutableSharedFlow<List<ViewBackupClientDTO>>(1)
    val loadingState = MutableStateFlow(false)
    val backupResults = MutableSharedFlow<ErrorCause?>(1)
    /**
     * Starts at -1, so the empty check stays false until a successful load reports a count.
     */
    val selectedIndex = MutableStateFlow(-1)

    // Combines the latest error with the latest client count
    val emptyBackupClientsFlow = ContextualFlowWrapper(
        backupResults.combine(selectedIndex) { error, count -> error == null && count == 0 },
        this,
        1
    )
    /**
     * The result collector uses this formatter for client connect and creation times.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormatterBuilder().appendPattern("dd/MM/yyyy HH:mm").toFormatter()

    override fun onStart(owner: LifecycleOwner) {
        getBackupClients()
    }

    fun getBackupClients() {
        loadingState.value = true
        viewModelScope.launch(dispatchers.computation) {
            backupClientInteractor.getBackupClients().collect(BackupClientsResultCollector(this@ComputerBackupViewModel))
        }
    }

    companion object {
        const val TAG = "ComputerBackup"
    }
}
