/*
 * Logs an exception from moving a file, then emits MoveFileResult.Error holding GenericError(null,
 * null) so the collector gets a result.
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.MoveFileResult>.moveFileCatch(exception: Throwable) {
    Logger.e("moveFile exception $exception")
    emit(IFilesInteractor.MoveFileResult.Error(GenericError(null, null)))
}
