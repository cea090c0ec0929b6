/*
 * Wraps the remote file calls in flows and builds Pagers over the paging sources. Most methods
 * pass the remote result through transformLatest. There they rewrap a success, and on a failure
 * whose error is FavoritesResultError.AuthError they set authErrorFlow to true before re-emitting
 * the failure, so one flag reports expired sign-in whichever call met it. Uploads delete the local
 * copy through fileDataSource once the server reports success. Any mutation, upload or lookup
 * yields its outcome as FavoritesResult values on the returned flow rather than by throwing.
 */
package com.elrovel.features.files.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.elrovel.common.data.file.RemoveFileRepository
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.files.data.remote.FilesRemoteSource
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.entity.EntityFiles
import com.elrovel.features.files.domain.entity.EntityOfficeType
import di.FilesPagingSourceFactory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import logging.Logger3 as Logger2
import results.FavoritesResult
import filters.FileTypeFilter as ShareViewModel
import com.elrovel.features.files.domain.entity.EntityFile
import index.FileIndex
import move.MoveFileOptions
import results.FavoritesResultError
import results.ResultFailure
import results.ResultSuccess

/**
 * This class is responsible for fetching data from the data fetching sources
 * and returning it to the ViewModel
 */
class FilesRepository(
    private val filesPagingSourceFactory: FilesPagingSourceFactory,
    internal val remoteDataSource: FilesRemoteSource,
    internal val authErrorFlow : MutableStateFlow<Boolean>,
    internal val fileDataSource: RemoveFileRepository,
) {
    /** Builds the paging sources of the paged listings (FilesInteractor.getPagedFiles). */
    val pagingSourceFactory: FilesPagingSourceFactory
        get() = filesPagingSourceFactory

    /**
     * Emits a single ResultSuccess holding the paging source and a Pager built on it; pages are
     * loaded only when the pager's flow is collected.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getFiles(
        folderID: String?,
        query: String?,
        sortExpression: EntityFileSortDirection,
        filter: ShareViewModel,
        includeDeleted: Boolean,
        selectedFileIds: Boolean,
        includeFolders: Boolean,
        initialIndex: Int,
        pageSize: Int,
    ): Flow<FavoritesResult<FilesListResponse>> {
        return flow<FavoritesResult<FilesListResponse>> {
            // maxSize must be at least pageSize plus twice the prefetch distance, which defaults
            // to pageSize, so three pages is the smallest allowed. jumpThreshold lets a scroll
            // past 30 pages (600 items at pageSize 20) drop the loaded pages and refresh through
            // the source's refresh key instead of loading every page between.
            val pagingSourceConfig = PagingConfig(
                pageSize,
                maxSize = (pageSize * 3),
                jumpThreshold = (pageSize * 30).toInt(),
            )
            // selectedFileIds is handed on as isSearch.
            val pagingSource = filesPagingSourceFactory.createPagingSource(
                folderId = folderID,
                searchQuery = query,
                sortDirection = sortExpression,
                filter = filter,
                includeDeletedFiles = includeDeleted,
                isSearch = selectedFileIds,
                includeFolders = includeFolders,
                initialIndex = initialIndex,
                pageSize = pageSize,
            )
            // The value from createPagingSource is Pager's pagingSourceFactory, so the pager calls
            // it for each new source it needs after an invalidation.
            val pager = Pager(config = pagingSourceConfig, pagingSourceFactory = pagingSource)

            emit(ResultSuccess(FilesListResponse(pagingSource, pager, null)))
        }.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    val res = result.data
                    emit(ResultSuccess(res))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }

        }
    }

    /**
     * Asks the server for the position of item id within a listing, using the same sort, filter
     * and deleted-file options as the paged listing.
     */
    fun getIndex(
        folderID: String?,
        query: String?,
        id: String,
        sortExpression: EntityFileSortDirection,
        filter: ShareViewModel,
        includeDeleted: Boolean,
    ): Flow<FavoritesResult<FileIndex>> {
        // A non-empty folderID selects the search calls; otherwise query is the folder id and must
        // be non-null, since query!! runs when this method is called and throws before any flow is
        // returned. filter is used only in the folder view.
        val indexFlow = if (!folderID.isNullOrEmpty()) {
            // search results, narrowed by the second id when it is given
            if (!query.isNullOrEmpty()) {
                remoteDataSource.getIndexInSearchResultsInFolder(
                    folderID,
                    query,
                    id,
                    sortExpression.value,
                    includeDeleted,
                )
            } else {
                remoteDataSource.getIndexInSearchResults(
                    folderID,
                    id,
                    sortExpression.value,
                    includeDeleted,
                )
            }
        } else {
            // folder view
            remoteDataSource.getIndex(
                query!!,
                id,
                sortExpression.value,
                filter.value,
                includeDeleted,
            )
        }

        return indexFlow.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }

        }
    }

    /**
     * Same wrapping for the position of id in the recent listing, where only the sort order is
     * passed.
     */
    fun getIndexInRecent(sortExpression: EntityFileSortDirection, id: String): Flow<FavoritesResult<FileIndex>> {
        val orderBy = sortExpression.value
        val indexFlow = remoteDataSource.getIndexInRecent(id, orderBy)

        return indexFlow.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getFile(id: String): Flow<FavoritesResult<EntityFile>> {
        val file = remoteDataSource.getFile(id)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    fun getFileByPath(path: String): Flow<FavoritesResult<EntityFile>> {
        val file = remoteDataSource.getFileByPath(path)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getFileOfficeUrl(id: String): Flow<FavoritesResult<String>> {
        val file = remoteDataSource.getFileOfficeUrl(id)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun deleteFile(fileId: String): Flow<FavoritesResult<Unit>> {
        val file = remoteDataSource.deleteFile(fileId)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    /**
     * The factory's getRecent runs inside the flow builder, so it is called again on each
     * collection, not when this method returns.
     */
    fun getRecent(sortExpression: EntityFileSortDirection, query: String?): Flow<FavoritesResult<FilesListResponse>> {
        return flow { emit(filesPagingSourceFactory.getRecent(sortExpression, query)) }.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(
                        ResultFailure(result.error)
                    )
                }
            }
        }
    }

    /**
     * Uploads the files one after another, each waiting for the first result of its own upload
     * flow before the next starts.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun uploadFiles(parentID: String, files: List<FilePath>, progressFlow: MutableSharedFlow<Long?>):
            Flow<FavoritesResult<EntityFile?>> {
        return flow<FavoritesResult<EntityFile?>> {

            // Example with three files where the second fails with FileSizeTooLarge:
            // ResultSuccess(first), ResultFailure, ResultSuccess(null); with any other error the
            // second is only logged and the loop goes on to the third.
            for (file in files) {
                val path = file
                Logger2.instance.debug("uploadFile path:$path")

                val result = remoteDataSource.uploadFile(
                    parentID,
                    path,
                    progressFlow
                ).first()

                when (result) {
                    is ResultSuccess -> {
                        // The local file is removed only after the server reports success, so a
                        // failed upload leaves it in place.
                        fileDataSource.removeFile(path.absolutePath)
                        emit(result)
                    }

                    is ResultFailure -> {
                        Logger2.instance.error("uploadFile error:${result.error}")
                        // FileSizeTooLarge, PathNull and AuthError end the whole batch; any other
                        // failure is logged and skipped, with nothing emitted for that file.
                        if (result.error is FilesUploadErrors.FileSizeTooLarge) {
                            emit(ResultFailure(result.error))
                            break
                        }

                        if (result.error is FilesUploadErrors.PathNull) {
                            emit(ResultFailure(result.error))
                            break
                        }

                        // we stop everything if user auth is expired
                        if (result.error is FavoritesResultError.AuthError) {
                            authErrorFlow.value = true
                            emit(ResultFailure(result.error))
                            break
                        }
                    }
                }
            }

            // Reached both after the loop ends and after a break, so every run ends with
            // ResultSuccess(null), even one that stopped on an error.
            emit(ResultSuccess(null))
        }
    }

    /**
     * Single-file variant for callers that loop over files themselves. FileSizeTooLarge, PathNull
     * and AuthError are always emitted, and so is any other failure on the last file. Any other
     * failure on an earlier file is logged and emits nothing.
     */
    fun uploadFile(
        parentID: String,
        filePath: FilePath,
        progressFlow: MutableSharedFlow<Long?>?,
        isLastFile: Boolean,
    ): Flow<FavoritesResult<EntityFile>> = remoteDataSource.uploadFile(parentID, filePath, progressFlow)
        .transformLatest { result ->

            when (result) {
                is ResultSuccess -> {
                    fileDataSource.removeFile(filePath.absolutePath)
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    Logger2.instance.error("uploadFile error:${result.error}")
                    if (result.error is FilesUploadErrors.FileSizeTooLarge ||
                        result.error is FilesUploadErrors.PathNull ||
                        // we stop everything if user auth is expired
                        result.error is FavoritesResultError.AuthError
                    ) {
                        if (result.error is FavoritesResultError.AuthError) {
                            authErrorFlow.value = true
                        }
                        emit(ResultFailure(result.error))
                    } else if (isLastFile) {
                        emit(ResultFailure(result.error))
                    }
                }
            }

        }

    fun createFolder(
        parentID: String,
        name: String,
    ): Flow<FavoritesResult<EntityFile>> {
        val file = remoteDataSource.createFolder(parentID, name)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    /**
     * folderID and type may be null and go to the remote createOfficeFile unchanged.
     */
    fun createOfficeFile(
        folderID: String?,
        name: String,
        type: EntityOfficeType?,
    ): Flow<FavoritesResult<EntityFile>> {
        val file = remoteDataSource.createOfficeFile(folderID, name, type)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    /**
     * destFolderId may be null and isDeleted is a MoveFileOptions value, not a flag; both go to
     * the remote moveFile unchanged, and success carries only Unit.
     */
    fun moveFile(
        fileId: String,
        destFolderId: String?,
        name: String,
        isDeleted: MoveFileOptions?,
    ): Flow<FavoritesResult<Unit>> {
        val file = remoteDataSource.moveFile(fileId, destFolderId, name, isDeleted)
        return file.transformLatest { result ->
            when (result) {
                is ResultSuccess -> {
                    emit(ResultSuccess(result.data))
                }

                is ResultFailure -> {
                    if (result.error is FavoritesResultError.AuthError) {
                        authErrorFlow.value = true
                    }
                    emit(ResultFailure(result.error))
                }
            }
        }
    }

    /**
     * The first rows (offset 0, limit 1000 by default) of a folder, a search or a search in the
     * root, not paged. As in FilesPageSource the first string is the search text and the second
     * the folder id; fromPager is accepted for the callers and changes nothing.
     */
    @JvmName("getFilesList")
    fun getFiles(
        folderPath: String?,
        query: String?,
        sort: EntityFileSortDirection?,
        context: ShareViewModel,
        favoritesBit: Boolean,
        useExtendedTypes: Boolean,
        fromPager: Boolean,
        offset: Int = 0,
        limit: Int = 1000,
    ): Flow<FavoritesResult<EntityFiles>> = flow<FavoritesResult<*>> {
        // A null sort falls back to FileNameAscending, and emitFiles writes its results straight
        // to this flow's collector.
        emitFiles(this, folderPath, query, offset, limit, sort ?: EntityFileSortDirection.FileNameAscending, true, context, favoritesBit, useExtendedTypes)
    }.transformLatest { result ->
        authErrorOnGetFiles(result)
        // The builder is typed FavoritesResult<*> so emitFiles can write into it; the cast
        // restores the declared type and, being unchecked, is not verified at runtime.
        @Suppress("UNCHECKED_CAST")
        emit(result as FavoritesResult<EntityFiles>)
    }
}
