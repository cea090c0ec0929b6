package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every failure yields the same GenericError(null, null); the exception itself goes only to
 * d_2.a.b, never to collectors.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.ConfigurationResult>.handleGetConfigurationError(exception: Throwable) {
    d_2.a.b("exception in getConfiguration", exception)
    emit(
        IConfigurationInteractor.ConfigurationResult.Error(
            EntityResult.ErrorType.GenericError(null, null)
        )
    )
}
