/*
 * Looks up one file entity by document ID, suspending until the interactor's flow emits its first
 * value.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun getDocument(provider: ElrovelCloudProvider, documentId: String) =
    provider.filesInteractor
        .getFile(documentId)
        .first()
