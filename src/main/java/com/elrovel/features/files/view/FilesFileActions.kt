/*
 * Turns the list's file and root folder callbacks into view model calls, reading the view model
 * through the fragment on every use. Most actions launch one suspend handler in the view model's
 * scope. Rename and remove instead build a dialog destination whose result key and param identify
 * the folder and file, then post it as navigation. openFile picks a handler from the file's flag
 * bits and runs downloads on the I/O dispatcher.
 */
package com.elrovel.features.files.view

import androidx.lifecycle.viewModelScope
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.files.domain.entity.EntityFile
import app.extensions.FavoriteFlags as FileFlags
import kotlinx.coroutines.launch
import app.files.list.FileItemListener
import app.files.list.FolderListener
import localization.StringLocalizatorImpl
import logging.Logger3 as Logger
import text.Strings

/**
 * Forwards the file and root folder actions of the list to the files view model.
 */
internal class FilesFileActions(private val fragment: FilesFragment) :
    FolderListener, FileItemListener {

    /**
     * A getter, not a stored value, so each access reads whatever view model the fragment holds at
     * that moment.
     */
    private val viewModel get() = fragment.viewModel

    override fun openRootFolder(folder: EntityRootFolder) {
        Logger.instance.log("$viewModel wantsToOpenRootFolder ${folder.name}:${folder.id}")
        viewModel.viewModelScope.launch { viewModel.openRootFolder(folder) }
    }

    override fun removeFavorite(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onRemoveFavorite(file) }
    }

    override fun rename(file: EntityFile) {
        // The cast requires the localizator to be a StringLocalizatorImpl; any other
        // implementation makes it throw ClassCastException.
        val res = fragment.viewModel.stringLocalizator as StringLocalizatorImpl
        // The spread empty array passes no format arguments, so the title is the plain resource
        // text.
        val title = res.getString(R.string.files_rename_menu_title, *emptyArray<Any>())
        // The result key joins the current folder id and the caller's postfix, and file.id travels
        // as the param, so the entered name can be matched to this folder and file when the dialog
        // returns.
        val directions = AppDirections.showInputDialog(
            title,
            res.getString(android.R.string.cancel),
            res.getString(R.string.files_rename_menu_title),
            Strings.get(
                "FilesViewModel.RENAME_FILE_KEY", viewModel.currentFolderId, viewModel.args.resultKeyPostfix,
            ),
            file.name,
            res.getString(R.string.files_rename_hint),
            file.id,
            true,
        )
        // Navigation is posted from a coroutine because postNavigation is called inside launch,
        // the same way as the other handlers.
        viewModel.viewModelScope.launch { viewModel.postNavigation(directions) }
    }

    override fun copyPublicLinkToClipboard(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onCopyPublicLinkToClipboard(file) }
    }

    override fun updatePublicLink(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onUpdatePublicLink(file) }
    }

    override fun sharePublicLink(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onSharePublicLink(file) }
    }

    override fun removePublicLink(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onRemovePublicLink(file) }
    }

    override fun remove(file: EntityFile) {
        val res = fragment.viewModel.stringLocalizator as StringLocalizatorImpl
        // Title and message both format file.name into their resources; the result key and param
        // follow the same scheme as in rename.
        val directions = AppDirections.showMessageDialog(
            title = res.getString(R.string.files_delete_menu_title, file.name),
            message = res.getString(R.string.files_delete_confirm, file.name),
            negativeButton = res.getString(android.R.string.cancel),
            positiveButton = res.getString(R.string.ui_ok),
            resultKey = Strings.get(
                "FilesViewModel.REMOVE_FILE_CONFIRM_KEY",
                viewModel.currentFolderId, viewModel.args.resultKeyPostfix,
            ),
            param = file.id,
            style = 2132017844,
        )
        viewModel.viewModelScope.launch { viewModel.postNavigation(directions) }
    }

    override fun saveCopy(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onSaveCopy(file) }
    }

    override fun openWith(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onOpenWith(file) }
    }

    override fun createPublicLink(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onCreatePublicLink(file) }
    }

    override fun markAsFavorite(file: EntityFile) {
        viewModel.viewModelScope.launch { viewModel.onMarkAsFavorite(file) }
    }

    /**
     * Unlike the other actions, this calls openFile directly on the caller's thread without
     * launching a coroutine.
     */
    override fun select(entity: EntityFile) = viewModel.openFile(entity)

    override fun openFile(file: EntityFile) {
        Logger.instance.log("$viewModel wantsToOpenFile ${file.name}:${file.id}")
        // Branches are tried in order: a folder opens as a folder whatever other bits it has, and
        // with flags 0x28 the image branch wins only if isViewable also holds, otherwise the 0x20
        // test sends it to openPdf.
        when {
            FileFlags.isFolder(file.flags) -> viewModel.viewModelScope.launch { viewModel.openFolder(file) }

            // Images (the 8 bit) open in the slider.
            FileFlags.isViewable(file.flags) && (file.flags and 8) == 8 ->
                viewModel.viewModelScope.launch { viewModel.openImage(file) }

            (file.flags and 0x20) == 32 ->
                viewModel.viewModelScope.launch { viewModel.openPdf(file) }

            // Everything else is downloaded first, off the main thread.
            else ->
                viewModel.viewModelScope.launch(viewModel.dispatchers.io()) { viewModel.downloadAndOpen(file) }
        }
    }
}
