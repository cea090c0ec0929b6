/*
 * Creates a folder as a flow that emits one safeApiCall result, mapped to true, and logs each
 * emission.
 */
package com.elrovel.features.files.data.remote

import com.elrovel.common.data.util.safeApiCall
import app.extensions.mapResult
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

internal fun FilesRemoteSource.createFolder(name: String, parentId: String) = flow {
    val result = safeApiCall { createFolderIo(name, parentId) }.mapResult { true }
    emit(result)
}.onEach { logCreateFolder(it) }
