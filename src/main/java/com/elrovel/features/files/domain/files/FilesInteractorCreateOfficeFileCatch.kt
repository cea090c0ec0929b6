/*
 * Turns an exception from office file creation into a result value by logging it and then emitting
 * CreateOfficeFileResult.Error with GenericError(null, null) to the collector.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.CreateOfficeFileResult>.createOfficeFileCatch(exception: Throwable) {
    Logger.e("createOfficeFile exception $exception")
    emit(IFilesInteractor.CreateOfficeFileResult.Error(GenericError(null, null)))
}
