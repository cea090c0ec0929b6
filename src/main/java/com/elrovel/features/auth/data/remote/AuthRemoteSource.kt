/*
 * Wraps two remote auth requests, each run on the IO dispatcher inside safeApiCall, with the
 * wrapped response then converted to a domain entity through mapToEntity.
 */
package com.elrovel.features.auth.data.remote

import authapi.AuthApi as ApiService
import com.elrovel.features.auth.data.remote.dto.mapToEntity
import com.elrovel.common.data.util.safeApiCall
import com.elrovel.features.auth.domain.entity.EntityAuthInfo
import com.elrovel.utils.AppCoroutineDispatchers
import app.extensions.mapResult
import kotlinx.coroutines.withContext

class AuthRemoteSource(
    private val apiService: ApiService,
    private val dispatchers : AppCoroutineDispatchers) {

    /**
     * Exchanges an authorization code for a token with the authorization_code grant, passing
     * redirectUri through unchanged.
     */
    suspend fun requestAuthToken(code: String, redirectUri: String) =
        safeApiCall {
            withContext(dispatchers.io) {
                apiService.requestToken(
                    grantType = "authorization_code",
                    code = code,
                    clientId = "YOUR_CLIENT_ID",
                    clientSecret = "YOUR_CLIENT_SECRET",
                    redirectUri = redirectUri
                )
            }
        }.mapResult { it.mapToEntity() }

    suspend fun requestUserInfo(info: EntityAuthInfo)
        = safeApiCall {
            withContext(dispatchers.io) {
                // The request receives the entity's toString() output, so any change to
                // EntityAuthInfo's string form changes what is sent.
                apiService.getUserInfo(info.toString())
            }
        }.mapResult { it.mapToEntity() }
}
