/*
 * Declares authorization results: Success with a user, ErrorCouldNotAuthorize with an ErrorCause,
 * and a data-less Refresh object.
 */
package com.elrovel.features.auth.domain.interactor

import com.elrovel.features.auth.domain.entity.EntityUser
import errors.ErrorCause

interface IAuthInteractor {
    sealed class AuthResult {
        data class Success(val user: EntityUser): AuthResult()
        data class ErrorCouldNotAuthorize(val errorType: ErrorCause): AuthResult()
        object Refresh : AuthResult()
    }
}
