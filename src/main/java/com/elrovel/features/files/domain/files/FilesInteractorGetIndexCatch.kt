/*
 * Logs an exception from the index lookup, then emits IndexResult.Error holding GenericError(null,
 * null) so the collector gets a result.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.IndexResult>.getIndexCatch(exception: Throwable) {
    Logger.e("getIndex exception $exception")
    emit(IFilesInteractor.IndexResult.Error(GenericError(null, null)))
}
