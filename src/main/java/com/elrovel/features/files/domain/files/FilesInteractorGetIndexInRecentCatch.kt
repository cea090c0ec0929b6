/*
 * Logs an exception from the index lookup in recent items, then emits IndexResult.Error holding
 * GenericError(null, null) for the collector.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.IndexResult>.getIndexInRecentCatch(exception: Throwable) {
    Logger.e("getIndexInRecent exception $exception")
    emit(IFilesInteractor.IndexResult.Error(GenericError(null, null)))
}
