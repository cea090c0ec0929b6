/*
 * Fetches the file record for documentId, returning only the first emitted result.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

suspend fun deleteDocumentFileInfo(
    provider: ElrovelCloudProvider,
    documentId: String
) = provider.filesInteractor().getFile(documentId).first()
