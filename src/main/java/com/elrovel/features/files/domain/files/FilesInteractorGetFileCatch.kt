/*
 * Logs an exception from a file lookup, then emits FileResult.Error holding GenericError(null,
 * null) so the collector gets a result.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.FileResult>.getFileCatch(exception: Throwable) {
    Logger.e("getFile exception $exception")
    emit(IFilesInteractor.FileResult.Error(GenericError(null, null)))
}
