package com.elrovel.common.domain.file

import com.elrovel.common.data.file.ExtractFileRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Copies picked, shared, photographed or scanned content into the app's cache (upload, take photo,
 * scan, external import).
 */
class ExtractFileInteractor @Inject constructor(
    private val repository: ExtractFileRepository,
) : IExtractFileInteractor {

    override fun resolveUris(uris: List<String>): Flow<IExtractFileInteractor.ExtractFilesResult> =
        repository.extractFilesFromUris(uris)
}
