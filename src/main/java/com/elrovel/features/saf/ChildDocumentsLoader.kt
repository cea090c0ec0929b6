/*
 * Loads the children of one parent folder in the given sort direction, suspending until the
 * interactor's flow emits and returning only that first value.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import kotlinx.coroutines.flow.first

internal suspend fun getChildDocuments(provider: ElrovelCloudProvider, parentFileId: String, sortMode: EntityFileSortDirection) =
    provider.filesInteractor
        .getFiles(null, parentFileId, sortMode, false)
        .first()
