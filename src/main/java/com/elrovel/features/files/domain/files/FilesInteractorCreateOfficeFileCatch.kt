package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Any Throwable becomes the same detail-free GenericError; the cause is only logged.
 */
internal suspend fun FlowCollector<IFilesInteractor.CreateOfficeFileResult>.createOfficeFileCatch(exception: Throwable) {
    Logger.e("createOfficeFile exception $exception")
    emit(IFilesInteractor.CreateOfficeFileResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
