/*
 * Takes the empty file from a successful empty-file result, uploads it into folderId, and returns
 * the first value the upload flow emits.
 */
package com.elrovel.features.saf

import com.elrovel.features.files.domain.files.FileUploader
import com.elrovel.features.saf.domain.IEmptyFileInteractor
import kotlinx.coroutines.flow.first

internal suspend fun createFileEmptyFileResult(
    provider: ElrovelCloudProvider,
    folderId: String,
    res: IEmptyFileInteractor.EmptyFileResult.Success
) = FileUploader.uploadFile(
    provider.filesInteractor(),
    folderId,
    res.file
).first()
