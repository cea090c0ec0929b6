/*
 * Logs a syncConfiguration failure, then emits a ConfigurationResult.Error of the same shape as
 * the getConfiguration handler's.
 */
package com.elrovel.features.configuration.domain.interactor

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IConfigurationInteractor.ConfigurationResult>.handleSyncConfigurationError(
    exception: Throwable,
) {
    Timber.e(exception, "exception in syncConfiguration")
    // Nothing is rethrown here, and downstream sees only this value.
    emit(
        IConfigurationInteractor.ConfigurationResult.Error(
            GenericError(null, null)
        )
    )
}
