package com.elrovel.features.more.settings.domain

import com.elrovel.common.domain.entity.EntityResult
import k9.d_2
import kotlinx.coroutines.flow.FlowCollector
import results.AccountInfoResult

// Logs a failure of getAccountInfo and emits a generic error in its place.
internal suspend fun FlowCollector<AccountInfoResult>.emitGetAccountInfoError(exception: Throwable) {
    d_2.a.b("exception in getAccountInfo", exception)
    // Error here is this package's result class, not kotlin.Error, and the exception reaches only
    // the log, never collectors.
    emit(Error(EntityResult.ErrorType.GenericError(null, null)))
}
