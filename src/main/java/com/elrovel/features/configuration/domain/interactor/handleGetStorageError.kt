/*
 * Logs a getStorage failure, then emits one StorageResult.Error downstream.
 */
package com.elrovel.features.configuration.domain.interactor

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IConfigurationInteractor.StorageResult>.handleGetStorageError(exception: Throwable) {
    Timber.e(exception, "exception in getStorage")
    // Logging precedes emit, so the exception is recorded even if emission throws or is cancelled.
    emit(
        IConfigurationInteractor.StorageResult.Error(
            GenericError(null, null)
        )
    )
}
