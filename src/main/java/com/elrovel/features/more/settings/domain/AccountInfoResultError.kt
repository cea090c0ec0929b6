package com.elrovel.features.more.settings.domain

import errors.ErrorCause
import results.AccountInfoResult

/**
 * Operation was not completed successfully.
 */
data class Error(val error: ErrorCause) : AccountInfoResult()
