package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Any exception becomes one StorageResult.Error, and Flow requires emit to run in the collecting
 * coroutine.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.StorageResult>.handleGetStorageError(exception: Throwable) {
    d_2.a.b("exception in getStorage", exception)
    emit(
        IConfigurationInteractor.StorageResult.Error(
            EntityResult.ErrorType.GenericError(null, null)
        )
    )
}
