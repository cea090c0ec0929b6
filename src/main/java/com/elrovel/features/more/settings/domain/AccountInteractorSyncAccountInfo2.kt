package com.elrovel.features.more.settings.domain

import timber.log.Timber
import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult

// Logs every result emitted by syncAccountInfo.
internal fun logSyncAccountInfo(result: AccountInfoResult) {
    // The template calls toString, and both result classes here are data classes, so their fields
    // appear in the message.
    Timber.i("syncAccountInfo $result")
}
