package com.elrovel.features.configuration.domain.interactor

import entity.WebUrlsResultBase
import k9.d_2

/**
 * The message embeds result's toString, so its content rests on WebUrlsResultBase.
 */
internal fun logSyncWebUrls(result: WebUrlsResultBase) {
    d_2.a.e("syncWebUrls $result")
}
