package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Any failure is reported as the same GenericError, with null for both details.
 */
internal suspend fun FlowCollector<IFilesInteractor.IndexResult>.getIndexInRecentCatch(exception: Throwable) {
    Logger.e("getIndexInRecent exception $exception")
    emit(IFilesInteractor.IndexResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
