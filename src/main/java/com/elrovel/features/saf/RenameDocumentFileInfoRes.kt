/*
 * Returns the first lookup result emitted for the document id, and throws if the flow completes
 * empty.
 */
package com.elrovel.features.saf

import kotlinx.coroutines.flow.first

internal suspend fun ElrovelCloudProvider.renameDocumentFileInfoRes(documentId: String): Any? =
    filesInteractor
        .getFile(documentId)
        .first()
