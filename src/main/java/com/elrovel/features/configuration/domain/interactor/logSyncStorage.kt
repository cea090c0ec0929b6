package com.elrovel.features.configuration.domain.interactor

import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.StorageResult
import timber.log.Timber

/**
 * The message embeds result's toString, so its content rests on StorageResult.
 */
internal fun logSyncStorage(result: StorageResult) {
    Timber.i("syncStorage $result")
}
