package com.elrovel.features.configuration.domain.interactor

import entity.StorageResultBase
import k9.d_2

/**
 * The message embeds result's toString, so its content rests on StorageResultBase.
 */
internal fun logSyncStorage(result: StorageResultBase) {
    d_2.a.e("syncStorage $result")
}
