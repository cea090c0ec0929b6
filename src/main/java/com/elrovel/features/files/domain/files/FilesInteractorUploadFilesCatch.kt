package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Any Throwable yields a detail-free GenericError; only the log keeps the cause.
 */
internal suspend fun FlowCollector<IFilesInteractor.UploadFolderResult>.uploadFilesCatch(exception: Throwable) {
    Logger.e("uploadFile exception $exception")
    emit(IFilesInteractor.UploadFolderResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
