/*
 * Turns an exception from folder creation into a result value by logging it and then emitting
 * CreateFolderResult.Error with GenericError(null, null) to the collector.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.CreateFolderResult>.createFolderCatch(exception: Throwable) {
    Logger.e("createFolder exception $exception")
    emit(IFilesInteractor.CreateFolderResult.Error(GenericError(null, null)))
}
