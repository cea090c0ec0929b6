/*
 * Creates an office document as a one-result flow mapped to true, logging each emission.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import com.elrovel.features.files.domain.entity.EntityOfficeType
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

internal fun FilesRemoteSource.createOfficeFile(name: String, parentId: String, type: EntityOfficeType) = flow {
    // isPrivate is fixed to true here, so isLocal is always set.
    val result = safeApiCall { createOfficeFileIo(name, parentId, type, true) }.mapResult { true }
    emit(result)
}.onEach { logCreateOfficeFile(it) }
