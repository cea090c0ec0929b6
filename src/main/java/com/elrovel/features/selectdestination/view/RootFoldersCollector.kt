/*
 * Collects several view-model flows through one FlowCollector, and its mode decides how each
 * emitted value is cast and handled. A list-type change either starts the root-folder job or emits
 * a refresh event. A create-folder result either shows an error or scrolls to the new folder. A
 * root-folder result updates the refreshing flag, title, list type, saved parent root folder and
 * displayed root folders. Each mode casts the value unchecked, so feeding it a flow of the wrong
 * type throws ClassCastException.
 */
package com.elrovel.features.selectdestination.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.files.domain.files.IFilesInteractor.CreateFolderResult
import com.elrovel.features.files.domain.root_folders.IFilesRootFoldersInteractor.RootFoldersResult
import com.elrovel.features.files.view.dto.FileTypeAdapter
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.threeten.bp.ZoneId

// mode 0: list type changes, 1: create-folder results, 2: root folders loading, other: root folders sync
class RootFoldersCollector(private val viewModel: SelectDestinationViewModel, private val mode: Int) :
    FlowCollector<Any?> {

    companion object {
        /**
         * Saved-state key for the single root folder whose files are listed; it is set to null
         * while the root-folder list is shown.
         */
        private const val PARENT_ROOT_FOLDER_KEY = "SelectDestinationViewModel.PARENT_ROOT_FOLDER"
    }


    override suspend fun emit(value: Any?) {
        when (mode) {
            // A null value or any type other than RootFolders emits a refresh event instead of
            // loading root folders.
            0 -> if ((value as FileTypeAdapter?) == FileTypeAdapter.RootFolders) {
                viewModel.viewModelScope.launch(viewModel.dispatchers.io) { viewModel.initRootFoldersJob() }
            } else {
                viewModel.refreshEvents.emit(Unit)
            }
            1 -> when (val result = value as CreateFolderResult) {
                is CreateFolderResult.Error -> {
                    SelectDestinationViewModel.showError(viewModel, result.error)
                    // The error path is the only place in this collector that emits false to
                    // globalProgress.
                    viewModel.globalProgress.emit(false)
                }
                is CreateFolderResult.Success -> {
                    val file = result.folder
                    // parentId must already be set when a create-folder success arrives; if it is
                    // null, !! throws inside emit.
                    val parentId = viewModel.parentId!!
                    viewModel.viewModelScope.launch {
                        viewModel.getIndexAndScrollToFile(
                            parentId,
                            file
                        )
                    }
                }
            }
            2 -> handleRootFolders(value as RootFoldersResult)
            else -> syncRootFolders(value as RootFoldersResult)
        }
    }

    private suspend fun handleRootFolders(result: RootFoldersResult) {
        if (result is RootFoldersResult.Error) {
            viewModel.refreshing.emit(false)
            return
        }
        // Any subtype other than Error and Success throws NoWhenBranchMatchedException.
        if (result !is RootFoldersResult.Success) throw NoWhenBranchMatchedException()
        // A local success leaves refreshing unchanged; only a remote one sets it to false here.
        if (result.isRemote) {
            viewModel.refreshing.emit(false)
        }
        val folders = result.rootFolders
        // currentIndex receives the folder count, for example 3 for three root folders.
        viewModel.currentIndex.emit(folders.size)
        // Zero or several folders show the root-folder list. Exactly one folder is saved as the
        // parent, and its files are shown directly.
        if (folders.size != 1) {
            viewModel.savedState[PARENT_ROOT_FOLDER_KEY] = null
            viewModel.listType.value = FileTypeAdapter.RootFolders
            viewModel.title.emit(viewModel.getTitle())
        } else {
            // The parent is saved before getTitle is called, and the title is emitted before
            // listType changes, which is the reverse of the order in the other branch.
            viewModel.savedState[PARENT_ROOT_FOLDER_KEY] = folders[0]
            viewModel.title.emit(viewModel.getTitle())
            viewModel.listType.value = FileTypeAdapter.Files
            viewModel.viewModelScope.launch { viewModel.needResetListToTop(false) }
            viewModel.viewModelScope.launch { viewModel.refreshFiles() }
            // Returning here skips building rootFolderList, so in the single-folder case that list
            // keeps its previous value.
            return
        }
        // Each modified time is converted to the device's default time zone before dateFormatter
        // formats it.
        val viewRootFolders = folders.map { folder ->
            ViewRootFolderDTO(
                folder.name,
                viewModel.dateFormatter.format(folder.modified.atZone(ZoneId.systemDefault())),
                folder
            )
        }
        viewModel.rootFolderList.value = viewRootFolders
    }

    private suspend fun syncRootFolders(result: RootFoldersResult) {
        // refreshing is set to false for every result. The type check only rejects subtypes other
        // than Error and Success.
        viewModel.refreshing.emit(false)
        if (result !is RootFoldersResult.Error && result !is RootFoldersResult.Success) {
            throw NoWhenBranchMatchedException()
        }
    }
}
