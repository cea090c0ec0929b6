/*
 * Turns the repository's file-share calls (create, delete, get and update) into flows of the
 * matching result types, and builds paging sources for the share list. Each call maps the
 * repository's ResultSuccess or ResultFailure to the matching Success or Error. Any exception
 * thrown upstream is logged and replaced by one Error holding GenericError(null, null). The
 * mapping and catching run only when the returned flow is collected. The class keeps no state
 * besides the repository; the paging flows belong to the caller.
 */
package com.elrovel.features.share.domain

import com.elrovel.features.share.data.ShareRepository
import com.elrovel.features.share.data.SharePageSource
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import errors.ErrorCause
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import logging.Logger3
import com.elrovel.features.share.domain.IShareInteractor.CreateFileShareResult
import com.elrovel.features.share.domain.IShareInteractor.DeleteFileShareResult
import com.elrovel.features.share.domain.IShareInteractor.GetFileShareResult
import com.elrovel.features.share.domain.IShareInteractor.UpdateFileShareResult
import com.elrovel.common.domain.entity.GenericError
import results.ResultFailure
import results.ResultSuccess

/**
 * Implements IShareInteractor. Each call builds a new flow from the repository, so one instance
 * can serve many callers at once.
 */
class FileShareUseCase(
    private val repository: ShareRepository
) : IShareInteractor {

    /** The repository behind this use case; the public-links pager reads its remote source. */
    val shareRepository: ShareRepository get() = repository

    /**
     * Example: a repository emission ResultSuccess(share) reaches the collector as
     * CreateFileShareResult.Success(share), and ResultFailure(err) reaches it as Error(err) with
     * the repository's cause kept.
     */
    fun createFileShare(
        share: EntityCreateFileShare
    ): Flow<CreateFileShareResult> =
        repository.createFileShare(
            share
        ).map { result ->
            when (result) {
                is ResultSuccess -> CreateFileShareResult.Success(result.data)
                is ResultFailure -> CreateFileShareResult.Error(result.error)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("createFileShare exception $e")
            // After this single emit the flow completes, so the collector gets no more values once
            // an exception occurs. The exception text goes only to the log.
            emit(
                CreateFileShareResult.Error(
                    GenericError(null, null)
                )
            )
        }

    /**
     * Success here has no payload: any data the repository returns is dropped, so callers learn
     * only that the delete worked.
     */
    fun deleteFileShare(
        id: String
    ): Flow<DeleteFileShareResult> =
        repository.deleteFileShare(
            id
        ).map { result ->
            when (result) {
                is ResultSuccess -> DeleteFileShareResult.Success
                is ResultFailure -> DeleteFileShareResult.Error(result.error)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("deleteFileShare exception $e")
            // catch handles only exceptions from the repository flow or the map above. An
            // exception thrown in the collector's own code still reaches the collector.
            emit(
                DeleteFileShareResult.Error(
                    GenericError(null, null)
                )
            )
        }

    /**
     * Only ResultFailure keeps the repository's ErrorCause. A thrown exception loses its cause and
     * arrives as GenericError(null, null), so the error type shows which path failed.
     */
    fun getFileShare(
        fileId: String
    ): Flow<GetFileShareResult> =
        repository.getFileShare(
            fileId
        ).map { result ->
            when (result) {
                is ResultSuccess -> GetFileShareResult.Success(result.data)
                is ResultFailure -> GetFileShareResult.Error(result.error)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("getFileShare exception $e")
            // This matches the other calls: one generic Error, then the flow completes.
            emit(
                GetFileShareResult.Error(
                    GenericError(null, null)
                )
            )
        }

    /**
     * The id and the update entity go to the repository unchanged. The Success payload is the
     * share the repository returns, not the input.
     */
    fun updateFileShare(
        id: String,
        share: EntityUpdateFileShare
    ): Flow<UpdateFileShareResult> =
        repository.updateFileShare(
            id,
            share
        ).map { result ->
            when (result) {
                is ResultSuccess -> UpdateFileShareResult.Success(result.data)
                is ResultFailure -> UpdateFileShareResult.Error(result.error)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("updateFileShare exception $e")
            // The update the caller sent is not echoed back on failure; only the generic error is
            // emitted.
            emit(
                UpdateFileShareResult.Error(
                    GenericError(null, null)
                )
            )
        }

    /** A paging source over the share list, reporting into the given flows. */
    fun sharePageSource(
        sortDirection: EntityShareItemSortDirection,
        totalRowCountFlow: MutableStateFlow<Int>,
        errorFlow: MutableSharedFlow<ErrorCause?>,
        initialIndexFlow: MutableStateFlow<Int>
    ) = SharePageSource(repository.remoteApi, repository.authErrorFlow, sortDirection, totalRowCountFlow, errorFlow, initialIndexFlow)
}
