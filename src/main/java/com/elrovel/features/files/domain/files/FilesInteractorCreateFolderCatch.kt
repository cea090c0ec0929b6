package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Logs the failure, then emits a GenericError without details instead of rethrowing.
 */
internal suspend fun FlowCollector<IFilesInteractor.CreateFolderResult>.createFolderCatch(exception: Throwable) {
    Logger.e("createFolder exception $exception")
    emit(IFilesInteractor.CreateFolderResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
