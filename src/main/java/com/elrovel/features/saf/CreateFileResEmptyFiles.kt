/*
 * Requests an empty file named fileName in folderId and returns the first emitted result.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun createFileResEmptyFiles(
    provider: ElrovelCloudProvider,
    fileName: String,
    folderId: String
) = provider.emptyFileInteractor.provideEmptyFile(fileName, folderId).first()
