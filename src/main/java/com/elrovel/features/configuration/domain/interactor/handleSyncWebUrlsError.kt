package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collectors get only GenericError(null, null), and the cause and its message stay with d_2.a.b.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.WebUrlsResult>.handleSyncWebUrlsError(
    exception: Throwable,
) {
    d_2.a.b("exception in syncWebUrls", exception)
    emit(
        IConfigurationInteractor.WebUrlsResult.Error(
            EntityResult.ErrorType.GenericError(null, null)
        )
    )
}
