package com.elrovel.features.saf.domain

import com.elrovel.features.saf.data.EmptyFileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Gives the documents provider an empty local file to upload when a new document is created.
 */
internal class EmptyFileInteractor(val repository: EmptyFileRepository) : IEmptyFileInteractor {

    /** Success with the new empty file, or None when it could not be created. */
    fun provideEmptyFile(fileName: String, folderId: String): Flow<IEmptyFileInteractor.EmptyFileResult> =
        repository.provideEmptyFile(fileName, folderId).map { file ->
            if (file != null) IEmptyFileInteractor.EmptyFileResult.Success(file) else IEmptyFileInteractor.EmptyFileResult.None
        }
}
