package com.elrovel.features.configuration.domain.interactor

import entity.WebUrlsResultBase
import timber.log.Timber

/**
 * The message embeds result's toString, so its content rests on WebUrlsResultBase.
 */
internal fun logSyncWebUrls(result: WebUrlsResultBase) {
    Timber.i("syncWebUrls $result")
}
