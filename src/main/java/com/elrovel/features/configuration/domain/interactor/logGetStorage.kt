package com.elrovel.features.configuration.domain.interactor

import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.StorageResult
import timber.log.Timber

/**
 * The message embeds result's toString, so its detail depends on StorageResult.
 */
internal fun logGetStorage(result: StorageResult) {
    Timber.i("getStorage $result")
}
