/*
 * Serializable holder for an access token and its token type.
 */
package com.elrovel.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenResponseRemoteDTO(
    val accessToken: String,
    val tokenType: String
)
