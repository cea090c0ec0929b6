package com.elrovel.features.configuration.domain.interactor

import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor.WebUrlsResult
import timber.log.Timber

/**
 * The message embeds result's toString, so its content rests on WebUrlsResult.
 */
internal fun logSyncWebUrls(result: WebUrlsResult) {
    Timber.i("syncWebUrls $result")
}
