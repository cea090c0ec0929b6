package com.elrovel.features.more.settings.domain

import timber.log.Timber
import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult

// Logs every result emitted by syncAccountInfo.
internal fun logSyncAccountInfo(result: AccountInfoResult) {
    // Only the result type name appears in the message; the data class fields are not included.
    Timber.i("syncAccountInfo ${result.javaClass.simpleName}")
}
