package com.elrovel.features.files.domain.files

import com.elrovel.common.domain.entity.EntityResult
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * The failure is logged and reported downstream as a GenericError with null details.
 */
internal suspend fun FlowCollector<IFilesInteractor.DeleteFileResult>.deleteFileCatch(exception: Throwable) {
    Logger.e("deleteFIle exception $exception")
    emit(IFilesInteractor.DeleteFileResult.Error(EntityResult.ErrorType.GenericError(null, null)))
}
