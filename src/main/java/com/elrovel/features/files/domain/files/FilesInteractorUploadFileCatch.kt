package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Logs the failure and emits an UploadFolderResult error with no details.
 */
internal suspend fun FlowCollector<IFilesInteractor.UploadFolderResult>.uploadFileCatch(exception: Throwable) {
    Logger.e("uploadFile exception $exception")
    emit(IFilesInteractor.UploadFolderResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
