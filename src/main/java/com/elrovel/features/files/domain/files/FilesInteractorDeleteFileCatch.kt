/*
 * Turns an exception from file deletion into a result value by logging it and then emitting
 * DeleteFileResult.Error with GenericError(null, null) to the collector.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.DeleteFileResult>.deleteFileCatch(exception: Throwable) {
    Logger.e("deleteFIle exception $exception")
    emit(IFilesInteractor.DeleteFileResult.Error(GenericError(null, null)))
}
