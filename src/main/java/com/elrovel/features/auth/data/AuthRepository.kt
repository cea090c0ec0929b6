/*
 * Signs a user in by exchanging an authorization code for a token through the remote source,
 * fetching user info with that token and storing the combined user locally. Two collectors started
 * at construction clear local storage whenever the shared auth-error flow or logout flow emits
 * true. The stored auth and user info are read back and recombined into a user on demand.
 */
package com.elrovel.features.auth.data

import com.elrovel.features.auth.data.local.AuthLocalSource
import com.elrovel.features.auth.data.remote.AuthRemoteSource
import com.elrovel.features.auth.domain.entity.EntityUser
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber
import results.ResultFailure
import results.ResultSuccess

class AuthRepository(
    private val authLocalSource: AuthLocalSource,
    private val authRemoteSource: AuthRemoteSource,
    dispatchers : AppCoroutineDispatchers,
    scope : CoroutineScope,
    private val authErrorFlow: MutableStateFlow<Boolean>,
    private val logoutFlow: MutableSharedFlow<Boolean>,
) {

    init {
        // Runs for the life of the given scope. A false value is ignored. The catch only logs
        // errors from upstream of it, so a failure in clear() is not handled here.
        scope.launch(dispatchers.io) {
            authErrorFlow
                .filter { it }
                .catch {
                    Timber.e("exception in authErroFlow", it)
                }
                .collect {
                    authLocalSource.clear()
                }
        }
        // Clears local storage when a logout is signalled, in the same way as the auth-error
        // collector.
        scope.launch(dispatchers.io) {
            logoutFlow
                .filter { it }
                .catch {
                    Timber.e("exception in logoutFlow", it)
                }
                .collect {
                    authLocalSource.clear()
                }
        }
    }

    /**
     * This flow is cold: no token request happens until it is collected, and then it makes one
     * request per collection.
     */
    fun authorizeUser(code:String, redirectUrl:String) = flow {
        val token = authRemoteSource.requestAuthToken(code, redirectUrl)
        emit(token)
    }.flatMapLatest {
        // Setting the flag to false keeps the auth-error collector from clearing storage until a
        // new error is raised.
        authErrorFlow.emit(false)
        when(it){
            is ResultSuccess -> {
                // A success is expected to carry data; a null here throws.
                val authInfo = it.data!!
                // The user is stored only when both the token request and the user-info request
                // succeed.
                val userInfo = authRemoteSource.requestUserInfo(authInfo)
                // Combine the token result with the requested user info
                flowOf(userInfo).map { userResult ->
                    when (userResult) {
                        is ResultSuccess -> ResultSuccess(EntityUser(authInfo, userResult.data!!).also { user -> storeUser(user) })
                        is ResultFailure -> ResultFailure(userResult.error)
                    }
                }
            }
            is ResultFailure -> flowOf(ResultFailure(it.error))
        }
    }

    val localSource: AuthLocalSource
        get() = authLocalSource

    /**
     * Whether the signed-in session may be used; the backup sets it false when the server rejects
     * the token while the user is still signed in, which stops its collectors.
     */
    val active = MutableStateFlow(true)

    /**
     * Emits null until both the auth info and the user info are stored, and emits again when
     * either one changes.
     */
    fun getAuthorizedUser(): Flow<EntityUser?> {
        return combine(authLocalSource.getAuthInfo(),authLocalSource.getUserInfo()){ auth,userInfo ->
            if(auth != null && userInfo != null){
                return@combine EntityUser(auth,userInfo)
            }
            return@combine null
        }
    }

    suspend fun storeUser(user : EntityUser) {
        // A null auth keeps the stored auth info, while the user info is always overwritten.
        if(user.auth != null){
            authLocalSource.updateAuthInfo(user.auth!!)
        }
        authLocalSource.updateUserInfo(user.userInfo)
    }

}
