package com.elrovel.features.share.domain

import com.elrovel.features.share.domain.entity.EntityFileShare
import errors.ErrorCause

/**
 * Result types of the share interactor; each splits into Success and Error so failures reach
 * callers as values, not exceptions.
 */
interface IShareInteractor {

    sealed class CreateFileShareResult {
        data class Success(val fileShare: EntityFileShare) : CreateFileShareResult()
        data class Error(val error: ErrorCause) : CreateFileShareResult()
    }

    sealed class GetFileShareResult {
        data class Success(val fileShare: EntityFileShare) : GetFileShareResult()
        data class Error(val error: ErrorCause) : GetFileShareResult()
    }

    /** Loading stands for a save still in progress. */
    sealed class UpdateFileShareResult {
        data object Loading : UpdateFileShareResult()
        data class Success(val fileShare: EntityFileShare) : UpdateFileShareResult()
        data class Error(val error: ErrorCause) : UpdateFileShareResult()
    }

    /** Delete's Success carries no payload. */
    sealed class DeleteFileShareResult {
        data object Success : DeleteFileShareResult()
        data class Error(val error: ErrorCause) : DeleteFileShareResult()
    }
}
