package com.elrovel.features.configuration.domain.interactor

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collectors see a detail-free GenericError for root folders, whatever was actually thrown.
 */
internal suspend fun FlowCollector<IConfigurationInteractor.RootFoldersResult>.handleGetRootFoldersError(
    exception: Throwable
) {
    d_2.a.b("exception in getRootFolders", exception)
    emit(
        IConfigurationInteractor.RootFoldersResult.Error(
            EntityResult.ErrorType.GenericError(null, null)
        )
    )
}
