/*
 * Turns an exception from a single upload into a result value by logging it and then emitting
 * UploadFolderResult.Error with GenericError(null, null).
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.UploadFolderResult>.uploadFileCatch(exception: Throwable) {
    Logger.e("uploadFile exception $exception")
    emit(IFilesInteractor.UploadFolderResult.Error(GenericError(null, null)))
}
