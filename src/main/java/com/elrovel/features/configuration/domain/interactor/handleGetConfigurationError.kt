package com.elrovel.features.configuration.domain.interactor

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

/**
 * Every failure yields the same GenericError(null, null); the exception itself goes only to
 * Timber.e, never to collectors.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.ConfigurationResult>.handleGetConfigurationError(exception: Throwable) {
    Timber.e(exception, "exception in getConfiguration")
    emit(
        IConfigurationInteractor.ConfigurationResult.Error(
            GenericError(null, null)
        )
    )
}
