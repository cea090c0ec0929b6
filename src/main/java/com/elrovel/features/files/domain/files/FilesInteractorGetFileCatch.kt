package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Every exception maps to one GenericError, so callers cannot tell failure kinds apart.
 */
internal suspend fun FlowCollector<IFilesInteractor.FileResult>.getFileCatch(exception: Throwable) {
    Logger.e("getFile exception $exception")
    emit(IFilesInteractor.FileResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
