package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Logs the Throwable; downstream sees only a GenericError with both arguments null.
 */
internal suspend fun FlowCollector<IFilesInteractor.OfficeUrlResult>.getFileOfficeUrlCatch(exception: Throwable) {
    Logger.e("getFileOfficeUrl exception $exception")
    emit(IFilesInteractor.OfficeUrlResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
