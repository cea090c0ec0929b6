package com.elrovel.features.configuration.domain.interactor

import entity.StorageResultBase
import k9.d_2

/**
 * The message embeds result's toString, so its detail depends on StorageResultBase.
 */
internal fun logGetStorage(result: StorageResultBase) {
    d_2.a.e("getStorage $result")
}
