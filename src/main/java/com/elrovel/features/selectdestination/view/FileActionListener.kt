/*
 * Receives item actions from the file and root-folder lists on the select-destination screen. Only
 * opening a folder entry and opening a root folder reach the view model, each launched in its
 * viewModelScope. Every other overridden action has an empty body, so it does nothing on this
 * screen. The view model is looked up from the fragment on each call and is not stored.
 */
package com.elrovel.features.selectdestination.view

import app.extensions.FavoriteFlags
import app.files.list.FileItemListener
import app.files.list.FolderListener
import androidx.lifecycle.viewModelScope
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import logging.Logger3
import kotlinx.coroutines.launch

class FileActionListener(private val fragment: SelectDestinationFragment) : FolderListener,
    FileItemListener {

    override fun openWith(file: EntityFile) {
        /*Ignore*/
    }

    override fun openFile(file: EntityFile) {
        val viewModel = fragment.viewModel
        // The request is logged for every entry, including entries that are then ignored.
        Logger3.instance.log("$viewModel wantsToOpenFile ${file.name}:${file.id}")

        // Entries whose flags do not mark them as folders stop here, so tapping a plain file has
        // no effect.
        if (FavoriteFlags.isFolder(file.flags)) {
            viewModel.viewModelScope.launch { viewModel.wantsToOpenFile(file) }
        }
    }

    override fun select(entity: EntityFile) { /*Ignore*/
    }

    override fun rename(file: EntityFile) { /*Ignore*/
    }

    override fun remove(file: EntityFile) {
        /*Ignore*/
    }

    override fun markAsFavorite(file: EntityFile) {
        /*Ignore*/
    }

    override fun removeFavorite(file: EntityFile) {
        /*Ignore*/
    }

    override fun createPublicLink(file: EntityFile) {
        /*Ignore*/
    }

    override fun updatePublicLink(file: EntityFile) {
        /*Ignore*/
    }

    override fun sharePublicLink(file: EntityFile) {
        /*Ignore*/
    }

    override fun copyPublicLinkToClipboard(file: EntityFile) {
        /*Ignore*/
    }

    override fun removePublicLink(file: EntityFile) {
        /*Ignore*/
    }

    override fun saveCopy(file: EntityFile) {
        /*Ignore*/
    }

    override fun openRootFolder(folder: EntityRootFolder) {
        val viewModel = fragment.viewModel
        // Inside launch, this is the launched coroutine's CoroutineScope, not the listener, and it
        // is passed to the view model with the folder.
        viewModel.viewModelScope.launch { viewModel.wantsToOpenRootFolder(folder, this) }
    }
}
