package com.elrovel.features.selectdestination.view

import extensions.isFolder
import filelist.FileItemListener
import app.files.list.FolderListener
import androidx.lifecycle.viewModelScope
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import logging.Logger3
import kotlinx.coroutines.launch

/**
 * Only opening a folder or a root folder reaches the view model. Every other file action is left
 * as a no-op.
 */
class FileActionListener(private val fragment: SelectDestinationFragment) : FolderListener,
    FileItemListener {

    override fun onFileClick(file: EntityFile) {
        /*Ignore*/
    }

    override fun wantsToOpenFile(file: EntityFile) {
        val viewModel = fragment.viewModel
        Logger3.instance.log("$viewModel wantsToOpenFile ${file.name}:${file.id}")

        // Opening a non-folder entry does nothing beyond the log line.
        if (file.flags.isFolder) {
            viewModel.viewModelScope.launch { viewModel.wantsToOpenFile(file) }
        }
    }

    override fun onFileLongClick(file: EntityFile) { /*Ignore*/
    }

    override fun onFileMenuClick(file: EntityFile) { /*Ignore*/
    }

    override fun onFileSelectionChanged(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileShare(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileDelete(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileRename(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileMove(entity: EntityFile) {
        /*Ignore*/
    }

    override fun onFileDownload(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileInfo(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileCopy(file: EntityFile) {
        /*Ignore*/
    }

    override fun onFileFavorite(file: EntityFile) {
        /*Ignore*/
    }

    /**
     * Root folders are opened unconditionally, with no flag check like the one on files.
     */
    override fun onWantsToOpenRootFolder(folder: EntityRootFolder) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { viewModel.wantsToOpenRootFolder(folder) }
    }
}
