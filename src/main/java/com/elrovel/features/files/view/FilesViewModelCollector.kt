/*
 * Turns results emitted by the files feature's interactor flows into updates of a FilesViewModel.
 * Each collector is built with a kind code, and emit casts every value to the result type that
 * code implies before routing it to one handler. A flow must therefore be paired with the matching
 * kind, or the cast throws ClassCastException. Most handlers first clear the view model's global
 * progress flag, then show the error, refresh the list, push state or start a follow-up request.
 * Three kinds share the public-link handler, which checks kind again to decide between removing,
 * copying and sharing the link.
 */
package com.elrovel.features.files.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.elrovel.features.favorites.domain.IFavoritesInteractor
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.files.domain.root_folders.IFilesRootFoldersInteractor
import com.elrovel.features.files.view.dto.FileTypeAdapter
import com.elrovel.features.files.view.dto.ViewRootFolderDTO
import com.elrovel.features.share.domain.IShareInteractor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger3 as Logger
import org.threeten.bp.ZoneId

/**
 * Holds the view model it drives and the kind code, fixed at construction, that emit and two of
 * the handlers branch on.
 */
class FilesViewModelCollector(val viewModel: FilesViewModel, val kind: Int) :
    FlowCollector<Any?> {
    // Selects which kind of result this collector handles; any other value syncs the root folders.
    private companion object {
        private const val FOR_RENDER_FILES = 0
        private const val FOR_REMOVE_PUBLIC_LINK = 1
        private const val FOR_INDEX = 2
        private const val FOR_REMOVE_PUBLIC_LINK_AND_SKIP_PROGRESS = 3
        private const val FOR_CONFIRMATION_REMOVE_FILE = 4
        private const val FOR_CHANGE_CURRENT_FOLDER = 5
        private const val FOR_COPY_PUBLIC_LINK = 6
        private const val FOR_MAKE_FAVORITE = 7
        private const val FOR_REMOVE_FAVORITES = 8
        private const val FOR_SHARE_PUBLIC_LINK = 9
        private const val FOR_OPEN_OFFICE_DOCUMENT = 10
    }

    /**
     * Runs once for each value from the collected flow. FOR_CHANGE_CURRENT_FOLDER and any unknown
     * kind both reach handleRootFoldersResult, which then tells them apart by kind.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            FOR_RENDER_FILES -> handleFileTypeAdapter(value as FileTypeAdapter)
            FOR_REMOVE_PUBLIC_LINK -> handleRemovePublicLinkResult(value as IShareInteractor.DeleteFileShareResult)
            FOR_INDEX -> handleIndexResult(value as IFilesInteractor.IndexResult)
            FOR_REMOVE_PUBLIC_LINK_AND_SKIP_PROGRESS -> handlePublicLinkResult(value as IShareInteractor.GetFileShareResult)
            FOR_CONFIRMATION_REMOVE_FILE -> handleConfirmationRemoveResult(value as IFilesInteractor.DeleteFileResult)
            FOR_CHANGE_CURRENT_FOLDER -> handleRootFoldersResult(value as IFilesRootFoldersInteractor.RootFoldersResult)
            FOR_COPY_PUBLIC_LINK -> handlePublicLinkResult(value as IShareInteractor.GetFileShareResult)
            FOR_MAKE_FAVORITE -> handleMakeFavoriteResult(value as IFavoritesInteractor.MakeFavoriteResult)
            FOR_REMOVE_FAVORITES -> handleRemoveFavoriteResult(value as IFavoritesInteractor.DeleteFavoriteResult)
            FOR_SHARE_PUBLIC_LINK -> handlePublicLinkResult(value as IShareInteractor.GetFileShareResult)
            FOR_OPEN_OFFICE_DOCUMENT -> handleOfficeUrlResult(value as IFilesInteractor.OfficeUrlResult)
            else -> handleRootFoldersResult(value as IFilesRootFoldersInteractor.RootFoldersResult)
        }
    }

    /**
     * Reacts to a switch of list mode. The root-folder mode reloads the folders, and any other
     * mode only raises the loading flag.
     */
    private suspend fun handleFileTypeAdapter(change: FileTypeAdapter) {

        if (change == FileTypeAdapter.RootFolders) {
            // The job is launched in viewModelScope on the io dispatcher rather than awaited, so
            // emit returns before the root folders job finishes, and the job ends with the view
            // model's scope.
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                viewModel.initRootFoldersJob()
            }
        } else {
            viewModel.isLoading.emit(true)
        }
    }

    /**
     * Progress is cleared in both outcomes. On success the result value is handed to the office
     * document opener.
     */
    private suspend fun handleOfficeUrlResult(result: IFilesInteractor.OfficeUrlResult) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IFilesInteractor.OfficeUrlResult.Error -> viewModel.showError(result.error)

            is IFilesInteractor.OfficeUrlResult.Success -> viewModel.officeDocumentOpener.open(
                result.value
            )
        }
    }

    private suspend fun handleRemoveFavoriteResult(result: IFavoritesInteractor.DeleteFavoriteResult) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IFavoritesInteractor.DeleteFavoriteResult.Error -> viewModel.showError(result.error)
            // refreshDefault(false) reloads the listing so the changed favorite shows. The same
            // call follows a successful favorite add, file delete, index lookup and link removal.
            IFavoritesInteractor.DeleteFavoriteResult.Success -> viewModel.refreshDefault(false)
            is com.elrovel.features.favorites.domain.DeleteFavoriteError -> viewModel.showError(result.error)
        }
    }

    private suspend fun handleMakeFavoriteResult(result: IFavoritesInteractor.MakeFavoriteResult) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IFavoritesInteractor.MakeFavoriteResult.Error -> viewModel.showError(result.error)
            IFavoritesInteractor.MakeFavoriteResult.Success -> viewModel.refreshDefault(false)
            is com.elrovel.features.favorites.domain.MakeFavoriteError -> viewModel.showError(result.error)
        }
    }

    private suspend fun handleConfirmationRemoveResult(result: IFilesInteractor.DeleteFileResult) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IFilesInteractor.DeleteFileResult.Error -> viewModel.showError(result.error)
            IFilesInteractor.DeleteFileResult.Success -> viewModel.refreshDefault(false)
        }
    }

    private suspend fun handleIndexResult(result: IFilesInteractor.IndexResult) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IFilesInteractor.IndexResult.Error -> viewModel.showError(result.error)
            is IFilesInteractor.IndexResult.Success -> {
                Logger.instance.e("getIndex index:${result.index.value}")
                // The same index goes to initialIndex before scrollToIndex, and the refresh runs
                // last. For example, index 12 is pushed to both flows and then refreshDefault
                // runs.
                val index = result.index.value
                viewModel.initialIndex.emit(index)
                viewModel.scrollToIndex.emit(index)
                viewModel.refreshDefault(false)
            }
        }
    }

    private suspend fun handleRemovePublicLinkResult(result: IShareInteractor.DeleteFileShareResult) {
        viewModel.globalProgress.emit(false)
        when (result) {
            is IShareInteractor.DeleteFileShareResult.Error -> viewModel.showError(result.error)
            is IShareInteractor.DeleteFileShareResult.Success -> viewModel.refreshDefault(false)
        }
    }

    private suspend fun handlePublicLinkResult(result: IShareInteractor.GetFileShareResult) {
        when (kind) {
            // Here the share is fetched only to learn its id. On success, progress is left on
            // while the launched doRemovePublicLink removes the share by that id. Only the error
            // path clears progress.
            FOR_REMOVE_PUBLIC_LINK_AND_SKIP_PROGRESS -> {
                when (result) {
                    is IShareInteractor.GetFileShareResult.Error -> {
                        viewModel.globalProgress.emit(false)
                        viewModel.showError(result.error)
                    }
                    is IShareInteractor.GetFileShareResult.Success -> viewModel.viewModelScope.launch {
                        viewModel.doRemovePublicLink(result.fileShare.id)
                    }
                }
            }
            FOR_COPY_PUBLIC_LINK -> {
                viewModel.globalProgress.emit(false)
                when (result) {
                    is IShareInteractor.GetFileShareResult.Error -> viewModel.showError(result.error)
                    is IShareInteractor.GetFileShareResult.Success -> {
                        // The clip label is a localized string formatted with the shared file's
                        // name, and the clip text is the share URL.
                        val label: String =
                            viewModel.stringLocalizator.getString(
                                2131952067,
                                result.fileShare.file.name
                            )
                        val link: String = result.fileShare.url
                        // If the context is null or no clipboard service comes back, clip is null
                        // and nothing is copied, yet notifyLinkCopied is still launched.
                        val clip = viewModel.appServices.context
                            ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clipData: ClipData = ClipData.newPlainText(label, link)
                        clip?.setPrimaryClip(clipData)

                        viewModel.viewModelScope.launch {
                            viewModel.notifyLinkCopied()
                        }
                    }
                }
            }
            else -> {
                // Reached for FOR_SHARE_PUBLIC_LINK, and also for FOR_REMOVE_PUBLIC_LINK or any
                // unknown kind if one ever lands here. It passes the whole share object to
                // shareResult.
                viewModel.globalProgress.emit(false)
                when (result) {
                    is IShareInteractor.GetFileShareResult.Error -> viewModel.showError(result.error)
                    is IShareInteractor.GetFileShareResult.Success -> viewModel.shareResult(result.fileShare)
                }
            }
        }
    }

    private suspend fun handleRootFoldersResult(result: IFilesRootFoldersInteractor.RootFoldersResult) {
        // Only this kind applies the folder list to the screen. Every other kind just stops the
        // refresh indicator and surfaces errors.
        if (kind == FOR_CHANGE_CURRENT_FOLDER) {
            when (result) {
                is IFilesRootFoldersInteractor.RootFoldersResult.Error -> {
                    viewModel.isRefreshing.emit(false)
                    viewModel.errors.emit(result.error)
                }

                is IFilesRootFoldersInteractor.RootFoldersResult.Success -> {
                    // The refresh indicator is cleared only for remote results, so a non-remote
                    // success leaves it as it was.
                    if (result.isRemote) {
                        viewModel.isRefreshing.emit(false)
                    }
                    viewModel.rowCount.emit(result.rootFolders.size)
                    // With exactly one root folder, the folder level is skipped: that folder is
                    // saved as the parent, the adapter switches to Files and the files are loaded.
                    // Zero folders, or two or more, keep the RootFolders adapter and clear the
                    // saved parent.
                    if (result.rootFolders.size == 1) {
                        // This is stored under the same savedState key that the else branch sets
                        // to null, so the key holds a folder only while a single root folder is
                        // shown.
                        viewModel.savedState["FilesViewModel.PARENT_ROOT_FOLDER"] = result.rootFolders[0]
                        viewModel.title.emit(viewModel.getTitle())
                        viewModel.fileTypeAdapter.value = FileTypeAdapter.Files
                        viewModel.needResetListToTop(false)
                        viewModel.refreshFiles()
                    } else {
                        viewModel.savedState["FilesViewModel.PARENT_ROOT_FOLDER"] = null
                        viewModel.fileTypeAdapter.value = FileTypeAdapter.RootFolders
                        viewModel.title.emit(viewModel.getTitle())
                        // Each folder becomes a DTO. Its dateTime is the modified time placed in
                        // the system default zone and formatted by the view model's date
                        // formatter, and the entity is kept for later navigation.
                        viewModel.rootFolders.emit(result.rootFolders.map {
                            ViewRootFolderDTO(
                                name = it.name,
                                dateTime = viewModel.dateFormatter.format(
                                    it.modified.atZone(
                                        ZoneId.systemDefault()
                                    )
                                ),
                                entity = it
                            )
                        })
                    }
                }
            }
        } else {
            // On this path, success is ignored. It only ends the refresh and forwards errors to
            // the errors flow.
            viewModel.isRefreshing.emit(false)
            when (result) {
                is IFilesRootFoldersInteractor.RootFoldersResult.Error -> viewModel.errors.emit(
                    result.error
                )
                is IFilesRootFoldersInteractor.RootFoldersResult.Success -> {/*do nothing*/
                }
            }
        }
    }
}
