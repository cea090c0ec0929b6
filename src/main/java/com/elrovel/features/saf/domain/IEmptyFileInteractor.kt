package com.elrovel.features.saf.domain

import com.elrovel.common.domain.file.entity.FilePath

internal interface IEmptyFileInteractor {
    /**
     * Success carries the created file; None means no file was created.
     */
    sealed class EmptyFileResult {
        data class Success(val file: FilePath): EmptyFileResult()
        data object None : EmptyFileResult()
    }
}
