package com.elrovel.features.more.settings.domain

import com.elrovel.features.more.settings.domain.IAccountInteractor.AccountInfoResult
import errors.ErrorCause

/**
 * Operation was not completed successfully.
 */
data class Error(val error: ErrorCause) : AccountInfoResult()
