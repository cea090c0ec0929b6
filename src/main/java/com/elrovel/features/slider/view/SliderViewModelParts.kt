package com.elrovel.features.slider.view

import androidx.paging.PagingSource
import com.elrovel.R
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.files.FilesInteractor
import errors.ErrorCause
import filters.FileTypeFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import localization.StringLocalizator
import timber.log.Timber

/** One page of files as [FilesInteractor.loadFiles] read it. */
class SliderFilesPage(val data: List<EntityFile>)

/**
 * Reads page [page] (counted from 1) of the folder's files, only images and videos when
 * [mediaOnly]; a failed load gives an empty page.
 */
internal suspend fun FilesInteractor.loadFiles(parentId: String?, page: Int, pageSize: Int, mediaOnly: Boolean): SliderFilesPage {
    val source = getPagedFiles(
        parentId, null, EntityFileSortDirection.FileNameAscending,
        if (mediaOnly) FileTypeFilter.OTHER else FileTypeFilter.DEFAULT,
        MutableStateFlow(0), MutableSharedFlow<ErrorCause?>(), MutableStateFlow(-1), pageSize
    )
    val result = source.load(PagingSource.LoadParams.Refresh(page - 1, pageSize, false))
    return SliderFilesPage((result as? PagingSource.LoadResult.Page)?.data.orEmpty())
}

/** [list] ordered as [sort] orders a listing. */
internal fun FilesInteractor.getSortValue(list: List<EntityFile>, sort: EntityFileSortDirection): List<EntityFile> =
    when (sort) {
        EntityFileSortDirection.FileNameAscending -> list.sortedBy { it.name.lowercase() }
        EntityFileSortDirection.FileNameDescending -> list.sortedByDescending { it.name.lowercase() }
        EntityFileSortDirection.SizeAscending -> list.sortedBy { it.size }
        EntityFileSortDirection.SizeDescending -> list.sortedByDescending { it.size }
        EntityFileSortDirection.ModifiedAscending -> list.sortedBy { it.modified }
        EntityFileSortDirection.ModifiedDescending -> list.sortedByDescending { it.modified }
        EntityFileSortDirection.CreatedAscending -> list.sortedBy { it.created }
        EntityFileSortDirection.CreatedDescending -> list.sortedByDescending { it.created }
        EntityFileSortDirection.AccessedAscending -> list.sortedBy { it.accessed }
        EntityFileSortDirection.AccessedDescending -> list.sortedByDescending { it.accessed }
    }

/** Row index of [selectedId] among the recent files sorted by [sortBy]. */
internal fun FilesInteractor.getIndexInRecent(sortBy: EntityFileSortDirection, selectedId: String) =
    getIndexInRecent(sortExpression = sortBy, id = selectedId)

/**
 * Row index of [selectedId] in a folder or search listing of the kinds in [mimeTypes]. Deleted files
 * are never counted; [justFolders] is not sent, the index call has no such filter. The interactor
 * reads its folderId as the search text and its searchQuery as the folder.
 */
internal fun FilesInteractor.getIndex(
    filter: String?,
    currentFolderId: String?,
    selectedId: String,
    sortBy: EntityFileSortDirection,
    mimeTypes: FileTypeFilter,
    justFolders: Boolean,
) = getIndex(
    folderId = filter,
    searchQuery = currentFolderId,
    id = selectedId,
    sortExpression = sortBy,
    filter = mimeTypes,
    includeDeleted = false
)

/** The title of the action dialog named [key]. */
internal fun StringLocalizator.getString(key: String): String = getString(
    when (key) {
        "dialog_copy" -> R.string.menu_copy
        "dialog_copy_multiple" -> R.string.title_copy_files_G
        "dialog_rename" -> R.string.files_rename_menu_title
        "dialog_download" -> R.string.slider_dialog_download
        "dialog_share" -> R.string.share
        "dialog_delete", "dialog_delete_multiple" -> R.string.Delete
        else -> throw IllegalArgumentException("no dialog title $key")
    }
)

/** Carries the result of an action dialog back to the slider. */
class EventManager {
    val eventFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

/** Logs each event the slider hands on; null means the last dialog was dismissed. */
internal fun SliderViewModel.onEvent(event: Event?) {
    Timber.d("$this event $event")
}
