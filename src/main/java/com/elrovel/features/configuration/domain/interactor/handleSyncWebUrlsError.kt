package com.elrovel.features.configuration.domain.interactor

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

/**
 * Collectors get only GenericError(null, null), and the cause and its message stay with Timber.e.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.WebUrlsResult>.handleSyncWebUrlsError(
    exception: Throwable,
) {
    Timber.e(exception, "exception in syncWebUrls")
    emit(
        IConfigurationInteractor.WebUrlsResult.Error(
            GenericError(null, null)
        )
    )
}
