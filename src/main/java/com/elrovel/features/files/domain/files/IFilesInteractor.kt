package com.elrovel.features.files.domain.files

import com.elrovel.features.files.domain.entity.EntityFile
import errors.ErrorCause
import index.FileIndex

/**
 * Result types of the files interactor; each splits into Success and Error so failures reach
 * callers as values, not exceptions.
 */
interface IFilesInteractor {

    sealed class CreateFolderResult {
        data class Success(val folder: EntityFile) : CreateFolderResult()
        data class Error(val error: ErrorCause) : CreateFolderResult()
    }

    sealed class CreateOfficeFileResult {
        data class Success(val file: EntityFile) : CreateOfficeFileResult()
        data class Error(val error: ErrorCause) : CreateOfficeFileResult()
    }

    sealed class DeleteFileResult {
        data object Success : DeleteFileResult()
        data class Error(val error: ErrorCause) : DeleteFileResult()
    }

    /** Shared by getFile, getFileByPath and uploadFile. */
    sealed class FileResult {
        data class Success(val file: EntityFile) : FileResult()
        data class Error(val error: ErrorCause) : FileResult()
    }

    /** Used by getIndex and getIndexInRecent. */
    sealed class IndexResult {
        data class Success(val index: FileIndex) : IndexResult()
        data class Error(val error: ErrorCause) : IndexResult()
    }

    sealed class MoveFileResult {
        data object Success : MoveFileResult()
        data class Error(val error: ErrorCause) : MoveFileResult()
    }

    sealed class OfficeUrlResult {
        data class Success(val value: String) : OfficeUrlResult()
        data class Error(val error: ErrorCause) : OfficeUrlResult()
    }

    /** Success is emitted once per uploaded file. */
    sealed class UploadFolderResult {
        data class Success(val file: EntityFile) : UploadFolderResult()
        data class Error(val error: ErrorCause) : UploadFolderResult()
    }
}
