package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one Error, and as a FlowCollector extension it must run in the flow's own
 * coroutine.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.StorageResult>.handleSyncStorageError(
    exception: Throwable,
) {
    d_2.a.b("exception in syncStorage", exception)
    emit(
        IConfigurationInteractor.StorageResult.Error(
            EntityResult.ErrorType.GenericError(null, null)
        )
    )
}
