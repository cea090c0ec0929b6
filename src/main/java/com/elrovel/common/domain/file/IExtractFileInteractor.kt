package com.elrovel.common.domain.file

import com.elrovel.common.domain.file.entity.FilePath
import failure.ExtractFailureReason
import kotlinx.coroutines.flow.Flow

/**
 * Result type of copying content uris into local files.
 */
interface IExtractFileInteractor {

    /** Copies the content uris into local files; emits one result. */
    fun resolveUris(uris: List<String>): Flow<ExtractFilesResult>

    sealed class ExtractFilesResult {
        /** Every uri was copied; files holds the local copies in uri order. */
        data class Success(val files: List<FilePath>) : ExtractFilesResult()

        /** Nothing is kept: the copies made so far were removed. */
        data class Failed(val error: ExtractFailureReason) : ExtractFilesResult()
    }
}
