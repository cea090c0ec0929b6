/*
 * Turns repository flows for files, folders, indexes, office links and uploads into flows of the
 * interactor's sealed result types. Most methods call one FilesRepository method and map each
 * repository result to its Success or Error subtype with toResult. They then catch any exception
 * in the chain and emit it as a last Error instead of letting it escape. Paged lists go straight
 * to createFilesPageSource with the repository's paging factory. getFiles restarts its query
 * whenever ConfigurationRepository emits a new configuration, and no state is kept beyond the two
 * repositories.
 */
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
import kotlinx.coroutines.flow.mapNotNull
import com.elrovel.features.files.domain.entity.EntityFile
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
import filters.FileTypeFilter as ShareOperation
import kotlinx.coroutines.flow.MutableSharedFlow
import move.MoveFileOptions
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess
import errors.ErrorCause

/**
 * Both repositories are public vals, so the uploadFile extension, which is declared outside the
 * class, can reach filesDataSource.
 */
class FilesInteractor(
    val filesDataSource: FilesRepository,
    val configurationDataSource: ConfigurationRepository
) : IFilesInteractor {

    /**
     * The explicit DeleteFileResult type argument widens the mapped flow to the sealed parent, so
     * catch can emit an Error into it. The success lambda drops the repository's data.
     */
    fun deleteFile(fileId: String) = filesDataSource.deleteFile(fileId)
        .map<_, DeleteFileResult> { it.toResult({ DeleteFileResult.Success }, DeleteFileResult::Error) }
        .catch { emit(DeleteFileResult.Error(ErrorCause.from(it))) }

    /**
     * Emits a Success with the file or an Error with the repository's cause. A thrown exception
     * becomes one last Error via ErrorCause.from, after which the flow completes.
     */
    fun getFile(id: String) = filesDataSource.getFile(id)
        .map<_, FileResult> { it.toResult(FileResult::Success, FileResult::Error) }
        .catch { emit(FileResult.Error(ErrorCause.from(it))) }

    /**
     * Same wrapping as getFile, but the repository looks the file up by path.
     */
    fun getFileByPath(path: String) = filesDataSource.getFileByPath(path)
        .map<_, FileResult> { it.toResult(FileResult::Success, FileResult::Error) }
        .catch { emit(FileResult.Error(ErrorCause.from(it))) }

    /**
     * Success carries the repository's office URL string as value.
     */
    fun getFileOfficeUrl(id: String) = filesDataSource.getFileOfficeUrl(id)
        .map<_, OfficeUrlResult> { it.toResult(OfficeUrlResult::Success, OfficeUrlResult::Error) }
        .catch { emit(OfficeUrlResult.Error(ErrorCause.from(it))) }

    /**
     * Success holds the created folder entity from the repository.
     */
    fun createFolder(parentFolderId: String, name: String) =
        filesDataSource.createFolder(parentFolderId, name)
            .map<_, CreateFolderResult> { it.toResult(CreateFolderResult::Success, CreateFolderResult::Error) }
            .catch { emit(CreateFolderResult.Error(ErrorCause.from(it))) }

    /**
     * Returns whatever createFilesPageSource builds from the repository's paging factory, with
     * folderId and searchQuery in the first two slots and the later search slot null. The three
     * flows are only handed over, so the caller collects row counts, errors and initial indexes
     * from them.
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
    )

    /**
     * transformLatest cancels the file flow started for the previous configuration when a new one
     * arrives, so only the latest configuration's files keep flowing. It needs the opt-in because
     * it is an experimental coroutines API.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getFiles(
        folderId: String?,
        searchQuery: String?,
        sortExpression: EntityFileSortDirection,
        stepIn: Boolean
    ) =
        configurationDataSource.getConfiguration(true).transformLatest {
            // emitAll forwards each item of getFilesLambda's flow until that flow completes or the
            // next configuration cancels it.
            emitAll(
                getFilesLambda(it,
                    folderId,
                    searchQuery,
                    sortExpression,
                    stepIn
                )
            )
        }

    /**
     * All six arguments reach the repository unchanged, and a found index comes back inside
     * IndexResult.Success.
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
        .map<_, IndexResult> { it.toResult(IndexResult::Success, IndexResult::Error) }
        .catch { emit(IndexResult.Error(ErrorCause.from(it))) }

    /**
     * Like getIndex, but for the recent list, keyed only by sort order and id.
     */
    fun getIndexInRecent(sortExpression: EntityFileSortDirection, id: String) =
        filesDataSource.getIndexInRecent(sortExpression, id)
            .map<_, IndexResult> { it.toResult(IndexResult::Success, IndexResult::Error) }
            .catch { emit(IndexResult.Error(ErrorCause.from(it))) }

    /**
     * The folder and the first search slot are always null here, and searchQuery goes in the later
     * slot. The flags false and true and the last argument 51 distinguish this from getPagedFiles.
     * filter may be null.
     * source (a MediaFilter name) narrows the media screen's list to the root folders it names.
     */
    fun getPagedRecentFiles(
        sortExpression: EntityFileSortDirection,
        filter: ShareOperation?,
        searchQuery: String?,
        totalRowCountFlow: ValueFlow,
        errorFlow: ErrorFlow,
        initialIndexFlow: ValueFlow,
        pageSize: Int,
        source: String? = null,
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
        source,
    )

    /**
     * A null newParentCloudFolderId or null options are forwarded unchanged. Success carries no
     * data, so the repository's value is discarded.
     */
    fun moveFile(
        fileId: String,
        newParentCloudFolderId: String?,
        newName: String,
        options: MoveFileOptions?
    ) = filesDataSource.moveFile(fileId, newParentCloudFolderId, newName, options)
        .map<_, MoveFileResult> { it.toResult({ MoveFileResult.Success }, MoveFileResult::Error) }
        .catch { emit(MoveFileResult.Error(ErrorCause.from(it))) }

    /**
     * parentID and type may be null and reach the repository as they are. Success holds the new
     * file.
     */
    fun createOfficeFile(parentID: String?, name: String, type: EntityOfficeType?) =
        filesDataSource.createOfficeFile(parentID, name, type)
            .map<_, CreateOfficeFileResult> { it.toResult(CreateOfficeFileResult::Success, CreateOfficeFileResult::Error) }
            .catch { emit(CreateOfficeFileResult.Error(ErrorCause.from(it))) }

    /**
     * mapNotNull drops the results that toUploadResult turns into null, and an exception ends the
     * flow with one Error. page goes to the repository unchanged.
     */
    fun uploadFiles(parentID: String, list: List<FilePath>, page: MutableSharedFlow<Long?>) =
        filesDataSource.uploadFiles(parentID, list, page)
            .mapNotNull<_, UploadFolderResult> { it.toUploadResult() }
            .catch { emit(UploadFolderResult.Error(ErrorCause.from(it))) }

    /** A repository result as the matching interactor result: its data or its cause. */
    internal inline fun <T, R> FavoritesResult<T>.toResult(success: (T) -> R, error: (ErrorCause) -> R): R =
        when (this) {
            is ResultSuccess -> success(data)
            is ResultFailure -> error(this.error)
        }

    /**
     * One result of an upload of several files: a Success per uploaded file, the Error that stopped
     * it, and nothing for the final success that carries no file.
     */
    private fun FavoritesResult<EntityFile?>.toUploadResult(): UploadFolderResult? = when (this) {
        is ResultSuccess -> data?.let { UploadFolderResult.Success(it) }
        is ResultFailure -> UploadFolderResult.Error(error)
    }
}
