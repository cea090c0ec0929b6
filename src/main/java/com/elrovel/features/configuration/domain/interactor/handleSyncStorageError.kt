/*
 * Logs a syncStorage failure, then emits one StorageResult.Error that matches the getStorage
 * handler's except for the log text.
 */
package com.elrovel.features.configuration.domain.interactor

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IConfigurationInteractor.StorageResult>.handleSyncStorageError(
    exception: Throwable,
) {
    Timber.e(exception, "exception in syncStorage")
    // The error carries nulls, not the exception.
    emit(
        IConfigurationInteractor.StorageResult.Error(
            GenericError(null, null)
        )
    )
}
