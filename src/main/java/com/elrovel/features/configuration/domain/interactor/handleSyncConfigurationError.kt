package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every sync failure reaches collectors as GenericError(null, null), so the cause cannot be told
 * apart there.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.ConfigurationResult>.handleSyncConfigurationError(
    exception: Throwable,
) {
    d_2.a.b("exception in syncConfiguration", exception)
    emit(
        IConfigurationInteractor.ConfigurationResult.Error(
            EntityResult.ErrorType.GenericError(null, null)
        )
    )
}
