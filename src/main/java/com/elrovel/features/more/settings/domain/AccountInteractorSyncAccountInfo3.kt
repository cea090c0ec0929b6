package com.elrovel.features.more.settings.domain

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult
import com.elrovel.common.domain.entity.GenericError

// Logs a failure of syncAccountInfo and emits a generic error in its place.
internal suspend fun FlowCollector<AccountInfoResult>.emitSyncAccountInfoError(exception: Throwable) {
    Timber.e(exception, "exception in syncAccountInfo")
    // Error here is this package's result class, not kotlin.Error, and the exception reaches only
    // the log, never collectors.
    emit(Error(GenericError(null, null)))
}
