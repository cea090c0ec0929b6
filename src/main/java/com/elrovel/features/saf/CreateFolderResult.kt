/*
 * Creates folderName under folderId, which createFolder takes first, and returns the first emitted
 * result.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

suspend fun createFolderResult(
    provider: ElrovelCloudProvider,
    folderName: String,
    folderId: String
) = provider.filesInteractor().createFolder(folderId, folderName).first()
