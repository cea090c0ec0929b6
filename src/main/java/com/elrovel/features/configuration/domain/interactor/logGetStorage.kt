package com.elrovel.features.configuration.domain.interactor

import entity.StorageResultBase
import timber.log.Timber

/**
 * The message embeds result's toString, so its detail depends on StorageResultBase.
 */
internal fun logGetStorage(result: StorageResultBase) {
    Timber.i("getStorage $result")
}
