/*
 * Fetches the file entity for a document ID, returning the first value the flow emits.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun getFileForOpen(provider: ElrovelCloudProvider, documentId: String) = provider.filesInteractor.getFile(documentId).first()
