package com.elrovel.features.saf

import kotlinx.coroutines.flow.first
import app.backup.FlowHolder

/**
 * Asks the empty-file repository for a file named fileName in folderId.
 */
suspend fun createFileResEmptyFiles(
    provider: ElrovelCloudProvider,
    fileName: String,
    folderId: String
) = FlowHolder(provider.emptyFileInteractor.repository.provideEmptyFile(fileName, folderId), 9).first()
