package com.elrovel.features.share.domain

import com.elrovel.common.domain.entity.EntityResult
import com.elrovel.features.share.data.ShareRepository
import com.elrovel.features.share.domain.entity.EntityCreateFileShare
import com.elrovel.features.share.domain.entity.EntityUpdateFileShare
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import logging.Logger3
import app.flow.CreateFileShareResult
import app.flow.DeleteFileShareResult
import app.flow.GetFileShareResult
import app.flow.UpdateFileShareResult

/**
 * Maps each repository EntityResult flow to the matching per-operation result type; exceptions
 * thrown upstream become error results instead of reaching the collector.
 */
class FileShareUseCase(
    private val repository: ShareRepository
) {

    fun createFileShare(
        share: EntityCreateFileShare
    ): Flow<CreateFileShareResult> =
        repository.createFileShare(
            share
        ).map { result ->
            when (result) {
                is EntityResult.Success -> `IShareInteractor$CreateFileShareResult$Success`(result.data)
                is EntityResult.Error -> `IShareInteractor$CreateFileShareResult$Error`(result.errorType)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("createFileShare exception $e")
            // catch only sees exceptions from the repository flow and the map above it; one thrown
            // by the collector still propagates. After this single emission the flow completes.
            emit(
                `IShareInteractor$CreateFileShareResult$Error`(
                    EntityResult.ErrorType.GenericError(null, null)
                )
            )
        }

    /**
     * Delete's Success carries no payload, so any data in the repository result is discarded.
     */
    fun deleteFileShare(
        id: String
    ): Flow<DeleteFileShareResult> =
        repository.deleteFileShare(
            id
        ).map { result ->
            when (result) {
                is EntityResult.Success -> `IShareInteractor$DeleteFileShareResult$Success`
                is EntityResult.Error -> `IShareInteractor$DeleteFileShareResult$Error`(result.errorType)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("deleteFileShare exception $e")
            // GenericError gets null for both arguments, so the exception's details survive only
            // in the log line.
            emit(
                `IShareInteractor$DeleteFileShareResult$Error`(
                    EntityResult.ErrorType.GenericError(null, null)
                )
            )
        }

    fun getFileShare(
        fileId: String
    ): Flow<GetFileShareResult> =
        repository.getFileShare(
            fileId
        ).map { result ->
            when (result) {
                is EntityResult.Success -> `IShareInteractor$GetFileShareResult$Success`(result.data)
                is EntityResult.Error -> `IShareInteractor$GetFileShareResult$Error`(result.errorType)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("getFileShare exception $e")
            emit(
                `IShareInteractor$GetFileShareResult$Error`(
                    EntityResult.ErrorType.GenericError(null, null)
                )
            )
        }

    fun updateFileShare(
        id: String,
        share: EntityUpdateFileShare
    ): Flow<UpdateFileShareResult> =
        repository.updateFileShare(
            id,
            share
        ).map { result ->
            when (result) {
                is EntityResult.Success -> `IShareInteractor$UpdateFileShareResult$Success`(result.data)
                is EntityResult.Error -> `IShareInteractor$UpdateFileShareResult$Error`(result.errorType)
            }
        }.catch { e ->
            // Any failure of the flow is reported as a generic error result
            Logger3.log("updateFileShare exception $e")
            emit(
                `IShareInteractor$UpdateFileShareResult$Error`(
                    EntityResult.ErrorType.GenericError(null, null)
                )
            )
        }
}
