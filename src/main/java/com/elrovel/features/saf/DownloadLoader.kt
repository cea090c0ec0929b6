/*
 * Starts a download of the given file entity for a document ID and returns the download flow's
 * first emission. The cancellation signal is handed on to the interactor.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.flow.first

internal suspend fun startDownload(
    provider: ElrovelCloudProvider,
    fileForDownload: EntityFile,
    documentId: String,
    cancellationSignal: android.os.CancellationSignal
) = provider.downloadInteractor.downloadFile(
    documentId,
    fileForDownload,
    cancellationSignal,
    false,
    null
).first()
