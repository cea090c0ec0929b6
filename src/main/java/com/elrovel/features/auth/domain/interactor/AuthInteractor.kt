/*
 * Turns AuthRepository flows into authorization results and session state. authorize asks the
 * repository to authorize a code. On success it pairs the locally observed auth info with the
 * returned user info in a Success result. On failure, or on an exception, it emits
 * ErrorCouldNotAuthorize. Every session accessor goes through getAuthorizedUser, which turns
 * exceptions into a null user.
 */
package com.elrovel.features.auth.domain.interactor

import com.elrovel.features.auth.data.AuthRepository
import com.elrovel.features.auth.domain.entity.EntityUser
import logging.Logger3 as Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import com.elrovel.common.domain.entity.GenericError
import results.ResultFailure
import results.ResultSuccess

class AuthInteractor(
    val authRepository: AuthRepository
) {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun authorize(code: String, redirectUrl: String): Flow<IAuthInteractor.AuthResult> {
        return authRepository.authorizeUser(code, redirectUrl).flatMapConcat {
            Logger.instance.debug("authorize result: $it")
            when(it) {
                is ResultSuccess -> {
                    // Auth info is read from the local source rather than the remote result, so
                    // Success reflects whatever that source emits first.
                    authRepository.localSource.observeAuthInfo().map { r ->
                        IAuthInteractor.AuthResult.Success(EntityUser(r, it.data.userInfo))
                    }
                }

                is ResultFailure -> { flowOf(IAuthInteractor.AuthResult.ErrorCouldNotAuthorize(it.error!!)) }
            }
        }.take(1) // only the first authorization result is delivered
            .catch { error ->
                Logger.instance.error("exception in authorize", error)
                // After an exception the flow emits one GenericError with both fields null, then
                // completes.
                emit(IAuthInteractor.AuthResult.ErrorCouldNotAuthorize(GenericError(null, null)))
            }
    }

    fun observeSession(): Flow<EntityUser?> = getAuthorizedUser()

    fun getUser(): Flow<EntityUser?> = getAuthorizedUser()

    val authStateFlow: Flow<EntityUser?>
        get() = getAuthorizedUser()

    fun getAuthorizedUser(): Flow<EntityUser?> {
        return authRepository.getAuthorizedUser().catch { error ->
            Logger.instance.error("exception in getAuthorizedUser", error)
            // An exception yields null, the same value as having no authorized user, and then the
            // flow completes.
            emit(null)
        }
    }
}
