package com.elrovel.features.configuration.domain.interactor

import entity.StorageResultBase
import timber.log.Timber

/**
 * The message embeds result's toString, so its content rests on StorageResultBase.
 */
internal fun logSyncStorage(result: StorageResultBase) {
    Timber.i("syncStorage $result")
}
