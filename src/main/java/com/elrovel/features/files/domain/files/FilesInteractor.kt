package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.configuration.data.ConfigurationRepository
import com.elrovel.features.files.data.FilesRepository
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.entity.EntityOfficeType
import flows.ErrorFlow
import flows.ValueFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import paging.createFilesPageSource
import com.elrovel.features.files.domain.files.IFilesInteractor.CreateFolderResult
import com.elrovel.features.files.domain.files.IFilesInteractor.CreateOfficeFileResult
import com.elrovel.features.files.domain.files.IFilesInteractor.DeleteFileResult
import com.elrovel.features.files.domain.files.IFilesInteractor.FileResult
import com.elrovel.features.files.domain.files.IFilesInteractor.IndexResult
import com.elrovel.features.files.domain.files.IFilesInteractor.MoveFileResult
import com.elrovel.features.files.domain.files.IFilesInteractor.OfficeUrlResult
import com.elrovel.features.files.domain.files.IFilesInteractor.UploadFolderResult
import sharing.ShareOperation
import errors.ErrorCause

/**
 * Turns repository flows into result types, so most callers receive failures as values instead of
 * exceptions.
 */
class FilesInteractor(
    val filesDataSource: FilesRepository,
    val configurationDataSource: ConfigurationRepository
) : IFilesInteractor {

    /**
     * Each emission is mapped to a Success value. catch only sees exceptions from upstream, so a
     * failure becomes one Error emission and the flow then completes. Exceptions thrown by the
     * collector are not caught.
     */
    fun deleteFile(fileId: String) = filesDataSource.deleteFile(fileId)
        .map<_, DeleteFileResult> { DeleteFileResult.Success }
        .catch { emit(DeleteFileResult.Error(ErrorCause.from(it))) }

    fun getFile(id: String) = filesDataSource.getFile(id)
        .map<_, FileResult> { FileResult.Success(it) }
        .catch { emit(FileResult.Error(ErrorCause.from(it))) }

    fun getFileByPath(path: String) = filesDataSource.getFileByPath(path)
        .map<_, FileResult> { FileResult.Success(it) }
        .catch { emit(FileResult.Error(ErrorCause.from(it))) }

    fun getFileOfficeUrl(id: String) = filesDataSource.getFileOfficeUrl(id)
        .map<_, OfficeUrlResult> { OfficeUrlResult.Success(it) }
        .catch { emit(OfficeUrlResult.Error(ErrorCause.from(it))) }

    fun createFolder(parentID: String, name: String) =
        filesDataSource.createFolder(parentID, name)
            .map<_, CreateFolderResult> { CreateFolderResult.Success(it) }
            .catch { emit(CreateFolderResult.Error(ErrorCause.from(it))) }

    /**
     * Errors here are reported through errorFlow, not wrapped in a result type. The fixed
     * arguments true, null, false and 448 differ from those in getPagedRecentFiles, so the two
     * must not be swapped.
     */
    fun getPagedFiles(
        folderId: String?,
        searchQuery: String?,
        sortExpression: EntityFileSortDirection,
        filter: ShareOperation,
        totalRowCountFlow: ValueFlow,
        errorFlow: ErrorFlow,
        initialIndexFlow: ValueFlow,
        pageSize: Int
    ) = createFilesPageSource(
        filesDataSource.pagingSourceFactory,
        folderId,
        searchQuery,
        sortExpression,
        filter,
        true,
        null,
        false,
        totalRowCountFlow,
        errorFlow,
        initialIndexFlow,
        pageSize,
        448
    )

    /**
     * Nothing is caught here, unlike the other methods, so repository exceptions reach the
     * collector.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getFiles(
        folderId: String?,
        searchQuery: String?,
        sortExpression: EntityFileSortDirection,
        stepIn: Boolean
    ) =
        configurationDataSource.getConfiguration(true).transformLatest {
            emitAll(
                filesDataSource.getFiles(
                    folderId,
                    searchQuery,
                    sortExpression,
                    stepIn
                )
            )
        }

    /**
     * All arguments are passed through unchanged. The row index is looked up within the same
     * folder, search, sort and filter as the listing.
     */
    fun getIndex(
        folderId: String?,
        searchQuery: String?,
        id: String,
        sortExpression: EntityFileSortDirection,
        filter: ShareOperation,
        includeDeleted: Boolean
    ) = filesDataSource.getIndex(
        folderId,
        searchQuery,
        id,
        sortExpression,
        filter,
        includeDeleted
    )
        .map<_, IndexResult> { IndexResult.Success(it) }
        .catch { emit(IndexResult.Error(ErrorCause.from(it))) }

    fun getIndexInRecent(sortExpression: EntityFileSortDirection, id: String) =
        filesDataSource.getIndexInRecent(sortExpression, id)
            .map<_, IndexResult> { IndexResult.Success(it) }
            .catch { emit(IndexResult.Error(ErrorCause.from(it))) }

    /**
     * The folder and the first search slot are always null here, and searchQuery goes in the later
     * slot. The flags false and true and the last argument 51 distinguish this from getPagedFiles.
     * filter may be null.
     */
    fun getPagedRecentFiles(
        sortExpression: EntityFileSortDirection,
        filter: ShareOperation?,
        searchQuery: String?,
        totalRowCountFlow: ValueFlow,
        errorFlow: ErrorFlow,
        initialIndexFlow: ValueFlow,
        pageSize: Int
    ) = createFilesPageSource(
        filesDataSource.pagingSourceFactory,
        null,
        null,
        sortExpression,
        filter,
        false,
        searchQuery,
        true,
        totalRowCountFlow,
        errorFlow,
        initialIndexFlow,
        pageSize,
        51
    )

    /**
     * parentID and filter may be null and are forwarded as given.
     */
    fun moveFile(
        fileId: String,
        parentID: String?,
        name: String,
        filter: ShareOperation?
    ) = filesDataSource.moveFile(fileId, parentID, name, filter)
        .map<_, MoveFileResult> { MoveFileResult.Success }
        .catch { emit(MoveFileResult.Error(ErrorCause.from(it))) }

    fun createOfficeFile(parentID: String?, name: String, type: EntityOfficeType?) =
        filesDataSource.createOfficeFile(parentID, name, type)
            .map<_, CreateOfficeFileResult> { CreateOfficeFileResult.Success(it) }
            .catch { emit(CreateOfficeFileResult.Error(ErrorCause.from(it))) }

    /**
     * page is forwarded to the repository as an ErrorFlow. A failure ends the flow after one
     * Error, so later files are not reported.
     */
    fun uploadFiles(parentID: String, list: List<FilePath>, page: ErrorFlow) =
        filesDataSource.uploadFiles(parentID, list, page)
            .map<_, UploadFolderResult> { UploadFolderResult.Success(it) }
            .catch { emit(UploadFolderResult.Error(ErrorCause.from(it))) }
}
