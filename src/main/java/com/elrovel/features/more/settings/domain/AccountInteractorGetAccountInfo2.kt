package com.elrovel.features.more.settings.domain

import timber.log.Timber
import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult

// Logs every result emitted by getAccountInfo.
internal fun logGetAccountInfo(result: AccountInfoResult) {
    // Both result classes here are data classes whose toString includes their fields, so only the
    // result type appears in the message.
    Timber.i("getAccountInfo ${result.javaClass.simpleName}")
}
