package com.elrovel.features.saf.domain

import com.elrovel.common.domain.file.entity.FilePath

internal interface IEmptyFileInteractor {
    /**
     * Success is the only subclass, so a when over EmptyFileResult needs no other branch.
     */
    sealed class EmptyFileResult {
        data class Success(val file: FilePath): EmptyFileResult()
    }
}
