package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Emits one GenericError with null details for any Throwable, after logging it.
 */
internal suspend fun FlowCollector<IFilesInteractor.MoveFileResult>.moveFileCatch(exception: Throwable) {
    Logger.e("moveFile exception $exception")
    emit(IFilesInteractor.MoveFileResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
