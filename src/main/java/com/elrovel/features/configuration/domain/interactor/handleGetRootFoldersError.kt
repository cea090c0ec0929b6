/*
 * Logs a getRootFolders failure, then emits one RootFoldersResult.Error downstream.
 */
package com.elrovel.features.configuration.domain.interactor

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.common.domain.entity.GenericError

internal suspend fun FlowCollector<IConfigurationInteractor.RootFoldersResult>.handleGetRootFoldersError(
    exception: Throwable
) {
    Timber.e(exception, "exception in getRootFolders")
    // The GenericError carries only nulls, so collectors cannot tell causes apart.
    emit(
        IConfigurationInteractor.RootFoldersResult.Error(
            GenericError(null, null)
        )
    )
}
