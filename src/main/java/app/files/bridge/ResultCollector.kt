/*
 * Applies interactor results emitted by a flow to FilesViewModel, and the mode fixed at
 * construction picks the result type each value is cast to. Mode 0 takes configuration results,
 * mode 1 folder-creation results and any other mode office-file results. A value of another type
 * throws ClassCastException.
 */
package app.files.bridge

import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.files.view.FilesViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class ResultCollector(val viewModel : FilesViewModel, val mode:Int): FlowCollector<Any?> {

    public override suspend fun emit(value: Any?) {
        when (mode) {
            MODE_RELOAD_CONFIGURATION -> {
                (value as IConfigurationInteractor.ConfigurationResult).let {
                    // A Success publishes its data to policy, suspending until it is emitted. An
                    // Error is dropped silently, and any other subclass throws.
                    if (value is IConfigurationInteractor.ConfigurationResult.Success) {
                        viewModel.policy.emit(value.data)
                    } else if (value !is IConfigurationInteractor.ConfigurationResult.Error) {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            MODE_CREATE_FOLDER -> {
                (value as IFilesInteractor.CreateFolderResult).let {
                    if (value is IFilesInteractor.CreateFolderResult.Error) {
                        // After showing the error, false goes to globalProgress through tryEmit,
                        // which does not suspend, so the flow must really be a MutableSharedFlow.
                        viewModel.showError(value.error)
                        (viewModel.globalProgress as MutableSharedFlow<Boolean?>).tryEmit(false)
                    } else if (value is IFilesInteractor.CreateFolderResult.Success) {
                        viewModel.getIndexAndScrollToFile(value.folder.id, viewModel.currentFolderId!!)
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            else -> {
                (value as IFilesInteractor.CreateOfficeFileResult).let {
                    if (value is IFilesInteractor.CreateOfficeFileResult.Error) {
                        viewModel.showError(value.error)
                        (viewModel.globalProgress as MutableSharedFlow<Boolean?>).tryEmit(false)
                    } else if (value is IFilesInteractor.CreateOfficeFileResult.Success) {
                        // As in the folder branch, currentFolderId must be non-null here, and the
                        // scroll is requested before the file is opened.
                        viewModel.getIndexAndScrollToFile(value.file.id, viewModel.currentFolderId!!)
                        viewModel.openFile(value.file)
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }

    companion object {
        const val MODE_RELOAD_CONFIGURATION = 0
        const val MODE_CREATE_FOLDER = 1
    }
}
