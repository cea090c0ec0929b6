package com.elrovel.features.more.settings.domain

import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import errors.ErrorCause

/**
 * Result type of the account interactor.
 */
interface IAccountInteractor {

    sealed class AccountInfoResult {
        /** data is null when no account info is stored yet. */
        data class Success(val data: EntityAccountInfo?) : AccountInfoResult()
        data class Error(val error: ErrorCause) : AccountInfoResult()
    }
}
