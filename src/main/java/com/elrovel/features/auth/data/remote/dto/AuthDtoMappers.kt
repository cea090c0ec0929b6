/*
 * Converts the token and user-info responses into domain entities by copying fields: the token
 * mapper carries accessToken and tokenType, and the user mapper carries sub and webUrlApi.
 */
package com.elrovel.features.auth.data.remote.dto

import com.elrovel.features.auth.domain.entity.EntityAuthInfo
import com.elrovel.features.auth.domain.entity.EntityUserInfo

fun AuthTokenResponseRemoteDTO.mapToEntity(): EntityAuthInfo =
    EntityAuthInfo(accessToken = accessToken, tokenType = tokenType)

/** The user id is the token subject. */
fun UserInfoResponseRemoteDTO.mapToEntity(): EntityUserInfo =
    EntityUserInfo(userId = sub, webUrlApi = webUrlApi)
