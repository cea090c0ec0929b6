/*
 * Turns an exception from fetching an office URL into a result value by logging it and then
 * emitting OfficeUrlResult.Error with GenericError(null, null).
 */
package com.elrovel.features.files.domain.files

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IFilesInteractor.OfficeUrlResult>.getFileOfficeUrlCatch(exception: Throwable) {
    Logger.e("getFileOfficeUrl exception $exception")
    emit(IFilesInteractor.OfficeUrlResult.Error(GenericError(null, null)))
}
