/*
 * Looks up the folder by id and then the file named fileName inside it, returning the first result
 * either lookup yields.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.files.IFilesInteractor
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat

suspend fun createFileExistedFile(
    provider: ElrovelCloudProvider,
    folderId: String,
    fileName: String
) = provider.filesInteractor().getFile(folderId).flatMapConcat {
    when (it) {
        is IFilesInteractor.FileResult.Success -> {
            // The child path is the folder's path plus a slash and the name, so "/docs" with
            // "a.txt" gives "/docs/a.txt".
            provider.filesInteractor().getFileByPath("${it.file.path}/$fileName")
        }

        else -> flowOf(it)
    }
}.first()
